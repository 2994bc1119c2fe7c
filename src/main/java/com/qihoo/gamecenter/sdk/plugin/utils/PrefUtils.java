/*
 * Reads and writes single values in the private preferences file qihoo_plugin. Each write opens
 * its own editor and commits synchronously, so the value is stored when the put returns.
 */
package com.qihoo.gamecenter.sdk.plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The plug-in's preferences. Absent values read as 0, -1.0f (floats), false and null. */
public final class PrefUtils {
	private static SharedPreferences prefs(Context c) {
		return c.getSharedPreferences("qihoo_plugin", Context.MODE_PRIVATE);
	}

	/**
	 * A missing int or long reads as 0, the same as a stored 0.
	 */
	public static int getInt(Context c, String key) {
		return prefs(c).getInt(key, 0);
	}

	public static void putInt(Context c, String key, int value) {
		prefs(c).edit().putInt(key, value).commit();
	}

	public static long getLong(Context c, String key) {
		return prefs(c).getLong(key, 0L);
	}

	public static void putLong(Context c, String key, long value) {
		prefs(c).edit().putLong(key, value).commit();
	}

	/**
	 * A missing float reads as -1.0f, so a stored -1.0f looks absent.
	 */
	public static float getFloat(Context c, String key) {
		return prefs(c).getFloat(key, -1.0f);
	}

	public static void putFloat(Context c, String key, float value) {
		prefs(c).edit().putFloat(key, value).commit();
	}

	/**
	 * null means the key is absent; AccountStore reads that as an empty account list.
	 */
	public static String getString(Context c, String key) {
		return prefs(c).getString(key, null);
	}

	public static void putString(Context c, String key, String value) {
		prefs(c).edit().putString(key, value).commit();
	}

	/**
	 * A missing flag reads as false, so an unset privacy choice counts as off.
	 */
	public static boolean getBoolean(Context c, String key) {
		return prefs(c).getBoolean(key, false);
	}

	public static void putBoolean(Context c, String key, boolean value) {
		prefs(c).edit().putBoolean(key, value).commit();
	}

	/**
	 * All keys go in one edit and one commit; keys that are not stored are skipped without error.
	 */
	public static void remove(Context c, String[] keys) {
		SharedPreferences.Editor e = prefs(c).edit();
		for (String k : keys)
			e.remove(k);
		e.commit();
	}
}
