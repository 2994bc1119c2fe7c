package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.plugin.login.view.UserInfoCheckCallback;
import com.qihoo.gamecenter.sdk.plugin.request.ServerRequest;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceInfoUtils;

/**
 * Has the account server match an account signed in by Weibo to its Weibo profile: the nick when it
 * has none, and the name when it is a generated "360U" one.
 */
public class WeiboUserInfoChecker {
	private final Context context;

	public WeiboUserInfoChecker(Context context, Intent intent) {
		this.context = context;
	}

	public void check(final WeiboUserInfo info, boolean is360, boolean nicknameNull, String qid, final UserInfoCheckCallback callback) {
		final String url = ServerRequest.url("user/weibocheck", "access_token", DeviceInfoUtils.getAccessToken(), "qid", qid,
				"weibo_token", info.accessToken, "rename", String.valueOf(is360), "setnick", String.valueOf(nicknameNull));
		new ServerRequest(context, null).get(url,
				json -> callback.onChecked(info, AppInfoUtils.parseResponse("WeiboUserInfoChecker", context, json, url).errno == 0));
	}
}
