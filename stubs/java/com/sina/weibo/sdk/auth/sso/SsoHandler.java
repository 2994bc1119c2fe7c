/*
 * Stand-in for the Sina Weibo SDK 2.x SsoHandler: single sign-on through the Weibo app. authorize
 * starts the app's SSO screen (SSOActivity) for a result; the Activity hands that result to
 * authorizeCallBack, which answers the listener with the token values, the error, or a cancel.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
	private static final int REQUEST_CODE = 32973;
	private final Activity activity;
	private WeiboAuthListener listener;

	public SsoHandler(Activity activity) {
		this.activity = activity;
	}

	public void authorize(WeiboAuthListener listener) {
		this.listener = listener;
		activity.startActivityForResult(new Intent().setClassName("com.sina.weibo", "com.sina.weibo.SSOActivity"), REQUEST_CODE);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE) {
			return;
		}
		String error = data == null ? null : data.getStringExtra("error");
		if (error != null) {
			listener.onWeiboException(new WeiboException(error));
		} else if (resultCode == Activity.RESULT_OK) {
			listener.onComplete(data.getExtras());
		} else {
			listener.onCancel();
		}
	}
}
