package com.qihoo.gamecenter.sdk.plugin.utils;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.plugin.common.account.CurrentUser;

/**
 * The plug-in's session: the signed-in user's token, ids and account, the weibo binding and the
 * mode flags. Login fills it; the screens and tasks read it. Empty token = signed out.
 */
public final class DeviceInfoUtils {
	/** The application context, set by Matrix.execute. */
	public static Context context;
	static String token = "", qid = "", loginAccount = "", loginPhone = "", phone = "", nick = "";
	static String weiboToken = "", weiboBindState = "nobind";
	static boolean liteMode, offlineMode, skipFetch, cacheEnabled = true, friendsSyncEnabled = true;

	public static String getToken() {
		return token;
	}

	public static String getAccessToken() {
		return token;
	}

	public static String getQid() {
		return qid;
	}

	public static String getLoginAccount() {
		return loginAccount;
	}

	public static String getLoginPhone() {
		return loginPhone;
	}

	/** Signs a login's session in: its access token, qid, account ("sinaweibo" for Weibo) and phone. */
	public static void setSession(String accessToken, String userQid, String account, String userPhone) {
		token = accessToken;
		qid = userQid;
		loginAccount = account;
		loginPhone = userPhone;
	}

	public static void setPhone(String s) {
		phone = s;
	}

	public static void setNick(String s) {
		nick = s;
	}

	public static void setWeiboToken(String s) {
		weiboToken = s;
	}

	public static String getWeiboBindState() {
		return weiboBindState;
	}

	public static void setWeiboBindState(String s) {
		weiboBindState = s;
	}

	public static boolean isLiteMode() {
		return liteMode;
	}

	public static boolean isOfflineMode() {
		return offlineMode;
	}

	public static boolean isCacheEnabled() {
		return cacheEnabled;
	}

	public static boolean isFriendsSyncEnabled() {
		return friendsSyncEnabled;
	}

	public static boolean shouldSkipFetch() {
		return skipFetch;
	}

	public static String getDeviceId() {
		return DeviceInfo.getDeviceKey(context);
	}

	/** The session cookies Q and T as "name=value". */
	public static String[] getCookies() {
		String q = CurrentUser.getCookie("Q"), t = CurrentUser.getCookie("T");
		if (TextUtils.isEmpty(q) || TextUtils.isEmpty(t))
			return new String[0];
		return new String[] { "Q=" + q, "T=" + t };
	}
}
