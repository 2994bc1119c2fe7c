package com.qihoo.gamecenter.paysdk.plugin;

/** The pay plug-in's texts by key. */
public final class StringResources {
	public static String getString(StringIds id) {
		return id.text;
	}
}
