package com.qihoo.gamecenter.sdk.plugin.utils;

import android.util.Log;

/** The plug-in's log: each message is its parts joined, under the tag "Plugin.<tag>". */
public final class Logger {
	public static void log(String tag, Object... parts) {
		StringBuilder sb = new StringBuilder();
		for (Object o : parts)
			sb.append(o);
		Log.d("Plugin." + tag, sb.toString());
	}

	public static void d(String tag, Object... parts) {
		log(tag, parts);
	}

	public static void debug(String tag, Object... parts) {
		log(tag, parts);
	}

	public static void error(String tag, String msg) {
		Log.e("Plugin." + tag, msg);
	}

	public static void e(String tag, String msg, Throwable t) {
		Log.e("Plugin." + tag, msg, t);
	}

	public static void exception(String tag, String msg, Throwable t) {
		e(tag, msg, t);
	}

	public static void logError(String tag, String msg, Throwable t) {
		e(tag, msg, t);
	}

	/** Marks the start of a new log session. */
	public static void reset() {
		Log.d("Plugin.Logger", "reset");
	}
}
