/*
 * Passes each login result on to the login screen's callback unchanged, paired with the Weibo
 * sign-on it was started for, so the callback knows which Weibo user the result belongs to.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import android.app.Activity;

import com.qihoo.gamecenter.sdk.plugin.account.LoginListener;
import com.qihoo.gamecenter.sdk.plugin.account.LoginManager;
import com.qihoo.gamecenter.sdk.plugin.login.view.WeiboLoginCallback;

import org.json.JSONObject;

/** Hands a Weibo login's result, with its sign-on, to the login screen's callback. */
public class WeiboLoginHandler implements LoginListener {
	private final WeiboLoginParams params;
	private final WeiboLoginCallback callback;

	public WeiboLoginHandler(Activity activity, LoginManager loginManager, WeiboLoginParams params, WeiboLoginCallback callback) {
		this.params = params;
		this.callback = callback;
	}

	@Override
	public void onLoginResult(JSONObject result) {
		// The params are the ones given at construction, so one handler serves a single sign-on.
		callback.onWeiboLogin(params, result);
	}
}
