package com.qihoo.gamecenter.sdk.plugin.login.view;

import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboUserInfo;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboUserInfoFormatter;

/** The Weibo sign-on's outcome on the UI thread: logs its user in, or ends the wait when there is none. */
final class WeiboAuthTask implements Runnable {
	private final OneKeyLoginDlg dialog;
	private final WeiboUserInfo info;

	WeiboAuthTask(OneKeyLoginDlg dialog, WeiboUserInfo info) {
		this.dialog = dialog;
		this.info = info;
	}

	@Override
	public void run() {
		if (info == null)
			dialog.manualLoginProgress.hide();
		else
			OneKeyLoginDlg.loginByWeibo(dialog, info, WeiboUserInfoFormatter.format(info));
	}
}
