/*
 * Keeps strings in one private SharedPreferences file. put and remove commit synchronously before
 * returning, and get gives null for a key never stored.
 */
package com.qihoo.gamecenter.sdk.plugin.cache;

import android.content.Context;
import android.content.SharedPreferences;

/** Texts the plug-in keeps on this device by name, such as the last friends-service login. */
public final class CacheManager {
	private static final CacheManager instance = new CacheManager();

	/**
	 * The context is unused and all the accessors are static, so this instance holds no state.
	 */
	public static CacheManager getInstance(Context context) {
		return instance;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("qihoo_cache", Context.MODE_PRIVATE);
	}

	public static String get(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	public static void put(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void remove(Context context, String key) {
		prefs(context).edit().remove(key).commit();
	}
}
