package com.qihoo.gamecenter.sdk.plugin.login.view;

import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboLoginParams;

import org.json.JSONObject;

/**
 * The result of a Weibo login: an account still to be matched to its Weibo profile is checked
 * first; otherwise the login ends (OneKeyLoginDlg.doOnWeiboLoginFine).
 */
public final class WeiboLoginCallback {
	private final OneKeyLoginDlg dialog;

	WeiboLoginCallback(OneKeyLoginDlg dialog) {
		this.dialog = dialog;
	}

	public void onWeiboLogin(WeiboLoginParams params, JSONObject result) {
		if (!OneKeyLoginDlg.runUserInfoCheck(dialog, params.userInfo, result.optJSONObject("data"), params.ssoData))
			OneKeyLoginDlg.doOnWeiboLoginFine(dialog, result);
	}
}
