package com.qihoo.gamecenter.sdk.plugin.login.view;

import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboUserInfo;

/**
 * After the account server matched a Weibo account to its profile: logs in by Weibo again, which
 * gives the matched account; a failed check ends the login as failed.
 */
public final class UserInfoCheckCallback {
	private final OneKeyLoginDlg dialog;
	private final String ssoData;

	UserInfoCheckCallback(OneKeyLoginDlg dialog, String ssoData) {
		this.dialog = dialog;
		this.ssoData = ssoData;
	}

	public void onChecked(WeiboUserInfo info, boolean ok) {
		if (ok)
			OneKeyLoginDlg.loginByWeibo(dialog, info, ssoData);
		else
			OneKeyLoginDlg.doOnWeiboLoginFine(dialog, null);
	}
}
