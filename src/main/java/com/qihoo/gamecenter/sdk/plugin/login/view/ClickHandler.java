/*
 * Routes the one-key panel's clicks by comparing the clicked view with the panel's own view
 * fields; a view that matches none is ignored. Close acts as the activity's Back.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.modules.LoginHandler;

/** The clicks of the one-key login panel: one-key, Weibo, other account (registration), and close (as Back). */
final class ClickHandler implements View.OnClickListener {
	private final OneKeyLoginDlg dialog;

	ClickHandler(OneKeyLoginDlg dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (v == dialog.oneKeyButton)
			OneKeyLoginDlg.doOnekeyLogin(dialog);
		else if (v == dialog.weiboAccountText)
			OneKeyLoginDlg.doWeiboSsoLogin(dialog);
		else if (v == dialog.closeButton)
			dialog.activity.onBackPressed();
		else if (v == dialog.otherAccountText) {
			// The cast only works because the panel's loginCallback is the LoginHandler, which
			// passes itself when it builds the panel. The registration dialog replaces the panel
			// through LoginHandler.show.
			LoginHandler screen = (LoginHandler) dialog.loginCallback;
			screen.show(new UseOtherPhoneNumRegDialog(dialog.activity, dialog.intent, screen));
		}
	}
}
