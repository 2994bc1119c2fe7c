package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import org.json.JSONObject;

/** A Weibo sign-on as the account server takes it: {"uid", "access_token"}. */
public final class WeiboUserInfoFormatter {
	public static String format(WeiboUserInfo info) {
		try {
			return new JSONObject().put("uid", info.userId).put("access_token", info.accessToken).toString();
		} catch (Exception e) {
			return "{}";
		}
	}
}
