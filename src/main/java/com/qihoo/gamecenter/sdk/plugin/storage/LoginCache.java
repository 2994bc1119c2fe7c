package com.qihoo.gamecenter.sdk.plugin.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login results kept on this device: each under a key (the account's qid), found by the access
 * token of its session.
 */
public final class LoginCache {
	private final SharedPreferences prefs;

	private LoginCache(Context context) {
		prefs = context.getSharedPreferences("qihoo_login_cache", Context.MODE_PRIVATE);
	}

	public static LoginCache getInstance(Context context) {
		return new LoginCache(context);
	}

	/** The key of the result kept for the session token, or null. */
	public String lookupKey(String token) {
		return prefs.getString("session_" + token, null);
	}

	public String load(String key) {
		return prefs.getString("result_" + key, null);
	}

	public void save(String token, String key, String result) {
		prefs.edit().putString("session_" + token, key).putString("result_" + key, result).commit();
	}

	/** Forgets a session (its result stays until another session of the key replaces it). */
	public void remove(String token) {
		prefs.edit().remove("session_" + token).commit();
	}
}
