package com.bridetra.unrayo.tools;

import android.util.Log;

/** Writes to the Android log under the name given. */
public class Logger {
	private final String tag;

	private Logger(String tag) {
		this.tag = tag;
	}

	public static Logger getLogger(String name) {
		return new Logger(name.substring(name.lastIndexOf('.') + 1));
	}

	public void debug(String message) {
		Log.d(tag, message);
	}

	public void info(String message) {
		Log.i(tag, message);
	}
}
