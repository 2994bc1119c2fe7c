/*
 * Handles the server reply to an SMS code request for the dialog. A failed request or a missing
 * body shows an alert; on success, it records the number and code and moves to the gift page. In
 * the body, error code 1106 shows a number-already-used message. Other body errors show the error
 * dialog when retries are allowed, and an alert otherwise.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.text.TextUtils;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResources;
import com.qihoo.gamecenter.paysdk.plugin.http.ResponseCallback;

import org.json.JSONObject;

final class SmsCodeResponseCallback implements ResponseCallback {

	SmsCodeResponseCallback(VerifyPhoneNumberDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onResponse(int errno, String errmsg, JSONObject data) {
		
		// The number is cleared first so that every failure path leaves no number marked as
		// verified.
		dialog.verifiedPhoneNumber = "";
		if (errno != 0 || data == null) {
			if (TextUtils.isEmpty(errmsg)) {
				errmsg = StringResources.getString(
						StringIds.verify_phone_number_wrong);
			}
			dialog.showAlertTextView(errmsg);
			
			return;
		}
		// A missing errno reads as -1, so it takes the error branch.
		int err = data.optInt("errno", -1);
		if (err == 0) {
			
			// 记录验证通过的手机号码
			dialog.verifiedPhoneNumber = dialog.phoneNumber;
			
			String smsCode = data.optString("smscode", "");
			if (!TextUtils.isEmpty(smsCode)) {
				dialog.smsCode = smsCode;
				dialog.switchToPhoneGiftPage();
			} else {
				// A zero errno with an empty smscode is still treated as a failure.
				dialog.showErrorDialog();
			}
		} else {
			
			if (1106 == err) {
				String errDesc = StringResources.getString(
						StringIds.serverret_phonenum_bind_phonenum_has_used);
				dialog.showAlertTextView(errDesc);
			} else {
				if (dialog.allowRetry) {
					dialog.showErrorDialog();
				} else {
					errmsg = data.optString("errmsg");
					if (TextUtils.isEmpty(errmsg)) {
						errmsg = StringResources.getString(
								StringIds.verify_phone_number_wrong);
					}
					dialog.showAlertTextView(errmsg);
				}
			}
		}
	}
	
	private final VerifyPhoneNumberDialog dialog;
}
