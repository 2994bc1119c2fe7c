package com.qihoo.gamecenter.sdk.plugin.login.view;

import com.qihoo.gamecenter.sdk.plugin.modules.LoginHandler;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboUserInfo;

/**
 * After the account server matched a Weibo account to its profile: the phone binding check
 * (WeiboBindPhoneCheckDlg), then the Weibo login again, which gives the matched account. A failed
 * check ends the login as failed.
 */
public final class UserInfoCheckCallback {
	private final OneKeyLoginDlg dialog;
	private final String ssoData;

	UserInfoCheckCallback(OneKeyLoginDlg dialog, String ssoData) {
		this.dialog = dialog;
		this.ssoData = ssoData;
	}

	public void onChecked(WeiboUserInfo info, boolean ok) {
		if (ok) {
			LoginHandler screen = (LoginHandler) dialog.loginCallback;
			screen.show(new WeiboBindPhoneCheckDlg(dialog, screen, info, ssoData));
		} else
			OneKeyLoginDlg.doOnWeiboLoginFine(dialog, null);
	}
}
