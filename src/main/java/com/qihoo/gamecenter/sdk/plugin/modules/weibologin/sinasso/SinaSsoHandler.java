/*
 * Runs a Weibo SDK single sign-on and turns its three outcomes into one callback: a user carrying
 * a token, or null. authorize must come first, since onActivityResult feeds the Activity's result
 * to the SsoHandler that authorize created.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin.sinasso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboUserInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Sina Weibo single sign-on through the Weibo SDK. The Activity hands its results to
 * onActivityResult.
 */
public class SinaSsoHandler {
	private SsoHandler sso;

	public void authorize(Activity activity, final SinaSsoCallback callback) {
		sso = new SsoHandler(activity);
		sso.authorize(new WeiboAuthListener() {
			public void onComplete(Bundle values) {
				WeiboUserInfo info = new WeiboUserInfo();
				info.userId = values.getString("uid");
				info.accessToken = values.getString("access_token");
				// A completed sign-on that has no access token counts as failed, so callers only
				// ever receive users that carry a token.
				callback.onWeiboAuth(info.accessToken == null ? null : info);
			}

			public void onCancel() {
				callback.onWeiboAuth(null);
			}

			public void onWeiboException(WeiboException e) {
				callback.onWeiboAuth(null);
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that arrive before any authorize call are dropped.
		if (sso != null)
			sso.authorizeCallBack(requestCode, resultCode, data);
	}
}
