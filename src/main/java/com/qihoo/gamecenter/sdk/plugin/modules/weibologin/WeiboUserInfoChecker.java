package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.plugin.login.view.UserInfoCheckCallback;
import com.qihoo.gamecenter.sdk.plugin.request.ServerRequest;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.ResponseResult;

import org.json.JSONObject;

/**
 * Has the account server match an account signed in by Weibo to its Weibo profile (the nick when it
 * has none, and the name when it is a generated "360U" one), and bind a phone to it.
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

	/** Asks which phone the signed-in account is bound to. */
	public void checkBindPhone(final WeiboCheckCallback callback) {
		final String url = ServerRequest.url("user/bindcheck", "access_token", DeviceInfoUtils.getAccessToken());
		new ServerRequest(context, null).get(url, json -> {
			ResponseResult answer = AppInfoUtils.parseResponse("WeiboUserInfoChecker", context, json, url);
			WeiboCheckResult result = new WeiboCheckResult();
			result.code = answer.errno;
			result.success = answer.errno == 0;
			JSONObject data = answer.json == null ? null : answer.json.optJSONObject("data");
			if (data != null) {
				result.bindInfo = new WeiboCheckResult.BindInfo();
				result.bindInfo.phone = data.optString("phone");
				result.bindInfo.account = data.optString("account");
			}
			callback.onCheckResult(result);
		});
	}

	/** Binds the phone a ticket verified (PhoneVerifier) to the signed-in account. */
	public void bindPhone(String ticket, final WeiboJsonCallback callback) {
		new ServerRequest(context, null).get(ServerRequest.url("user/bindphone", "access_token", DeviceInfoUtils.getAccessToken(), "ticket", ticket), json -> {
			try {
				callback.onJsonResponse(new JSONObject(json));
			} catch (Exception e) {
				callback.onTextResponse(json);
			}
		});
	}
}
