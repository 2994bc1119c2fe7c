/*
 * Links PhoneVerifier to LoginManager. A failed verification reports event 2 with its errmsg and
 * stops there. On success it reports event 4, sets login type 3 and the ticket as the token, then
 * builds the request and logs in. The result goes to the panel's loginListener, a
 * OneKeyLoginListener.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import com.qihoo.gamecenter.sdk.plugin.account.LoginManager;
import com.qihoo.gamecenter.sdk.plugin.account.PhoneVerifier;
import com.qihoo.gamecenter.sdk.plugin.login.LoginRequest;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;

/** Once the phone's number is verified, logs that number in with the verified ticket (type 3). */
final class PhoneVerifyCallback implements PhoneVerifier.Callback {
	private final OneKeyLoginDlg dialog;

	PhoneVerifyCallback(OneKeyLoginDlg dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onVerified(int errno, String errmsg, String ticket) {
		if (errno != 0) {
			dialog.loginCallback.onLoginEvent(2, errmsg);
			return;
		}
		dialog.loginCallback.onLoginEvent(4, null);
		LoginManager loginManager = AppInfoUtils.getLoginManager(dialog.loginCallback);
		// Type and token are set before createRequest is called, so the request is built after
		// both are in place.
		loginManager.setLoginType(3);
		loginManager.setToken(ticket);
		LoginRequest request = loginManager.createRequest(true, null, null, null);
		// from is static and url() reads it when the url is built. So "4" holds for this request
		// and any later one until setFrom is called again.
		LoginRequest.setFrom("4");
		loginManager.login(dialog.loginListener, request, false);
	}
}
