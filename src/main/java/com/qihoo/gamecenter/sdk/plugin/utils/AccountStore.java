package com.qihoo.gamecenter.sdk.plugin.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/** Accounts signed in on this device (kept in the preferences) and the current account's info. */
public final class AccountStore {
	private static JSONObject info = new JSONObject();

	public static void saveAccount(Context c, String account) {
		try {
			JSONArray list = accounts(c);
			if (!hasAccount(c, account))
				PrefUtils.putString(c, "saved_accounts", list.put(account).toString());
			info = new JSONObject().put("account", account);
		} catch (Exception e) {
			Logger.e("AccountStore", "saveAccount", e);
		}
	}

	public static boolean hasAccount(Context c, String account) {
		JSONArray list = accounts(c);
		for (int i = 0; i < list.length(); i++)
			if (list.optString(i).equals(account))
				return true;
		return false;
	}

	public static JSONObject getAccountInfo() {
		return info;
	}

	/** Forgets the current account's info. */
	public static void clearInfos() {
		info = new JSONObject();
	}

	/** Signs the session out and forgets the current account's info. */
	public static void reset() {
		clearInfos();
		DeviceInfoUtils.token = "";
		DeviceInfoUtils.qid = "";
	}

	private static JSONArray accounts(Context c) {
		try {
			String s = PrefUtils.getString(c, "saved_accounts");
			return s == null ? new JSONArray() : new JSONArray(s);
		} catch (Exception e) {
			return new JSONArray();
		}
	}
}
