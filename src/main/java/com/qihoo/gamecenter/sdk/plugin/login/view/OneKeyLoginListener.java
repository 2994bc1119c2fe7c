/*
 * On errno 0 it saves the result as an "onekey" login under the manager's session id, hands it
 * back through the panel and reports event 0. Otherwise it reports event 2 with the server's
 * errmsg, or with null if there is none.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import com.qihoo.gamecenter.sdk.plugin.account.LoginListener;
import com.qihoo.gamecenter.sdk.plugin.account.LoginManager;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;

import org.json.JSONObject;

/** The result of a one-key login: kept and handed back, or its error shown. */
final class OneKeyLoginListener implements LoginListener {
	private final OneKeyLoginDlg dialog;

	OneKeyLoginListener(OneKeyLoginDlg dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onLoginResult(JSONObject result) {
		LoginManager loginManager = AppInfoUtils.getLoginManager(dialog.loginCallback);
		// A result without errno reads as -1, so it counts as a failure.
		if (result.optInt("errno", -1) == 0) {
			loginManager.saveLoginData(result, loginManager.getSessionId(), "onekey", true);
			OneKeyLoginDlg.deliverResult(dialog, result);
			dialog.loginCallback.onLoginEvent(0, null);
		} else {
			dialog.loginCallback.onLoginEvent(2, result.optString("errmsg", null));
		}
		// Runs after either branch, so the manager's login ends whether or not it succeeded.
		loginManager.endLogin();
	}
}
