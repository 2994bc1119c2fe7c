/*
 * Writes the pay plug-in's log through Logger. Debug and error keep their own levels, while info
 * and warn both go to Logger.log.
 */
package com.qihoo.gamecenter.paysdk.plugin.utils;

import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

/** The pay plug-in's log, written through the plug-in's Logger. */
public final class PayLogger {
	public static void debug(String tag, String msg) {
		Logger.debug(tag, msg);
	}

	public static void info(String tag, String msg) {
		Logger.log(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Logger.log(tag, msg);
	}

	public static void error(String tag, String msg) {
		Logger.error(tag, msg);
	}
}
