package com.qihoo.gamecenter.sdk.plugin;

/** The plug-in's texts, looked up by key. */
public final class DispatchTask {
	public static String getString(StringKeys key) {
		return key.text;
	}
}
