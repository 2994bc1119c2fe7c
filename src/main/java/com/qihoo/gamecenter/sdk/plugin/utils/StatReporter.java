package com.qihoo.gamecenter.sdk.plugin.utils;

import android.content.Context;

/** Statistics of the plug-in's requests: server errors and durations, written to the log. */
public final class StatReporter {
	public static void reportError(Context c, String errno, String url, String msg, boolean fatal) {
		Logger.error("Stat", "error errno=" + errno + " url=" + url + " msg=" + msg + (fatal ? " fatal" : ""));
	}

	public static void reportDuration(Context c, long millis, String what) {
		Logger.log("Stat", what, " took ", Long.valueOf(millis), " ms");
	}
}
