package com.qihoo.gamecenter.sdk.plugin.utils;

import android.util.Log;

/** The plug-in's log: each message is its parts joined, under the tag "Plugin.<tag>". */
public final class Logger {
	private static int count;

	public static void log(String tag, Object... parts) {
		StringBuilder sb = new StringBuilder();
		for (Object o : parts)
			sb.append(o);
		count++;
		Log.d("Plugin." + tag, sb.toString());
	}

	public static void d(String tag, Object... parts) {
		log(tag, parts);
	}

	public static void debug(String tag, Object... parts) {
		log(tag, parts);
	}

	public static void error(String tag, String msg) {
		count++;
		Log.e("Plugin." + tag, msg);
	}

	public static void e(String tag, String msg, Throwable t) {
		count++;
		Log.e("Plugin." + tag, msg, t);
	}

	public static void exception(String tag, String msg, Throwable t) {
		e(tag, msg, t);
	}

	public static void logError(String tag, String msg, Throwable t) {
		e(tag, msg, t);
	}

	/** Starts a new log session: the line count restarts. */
	public static void reset() {
		Log.d("Plugin.Logger", "reset after " + count + " lines");
		count = 0;
	}
}
