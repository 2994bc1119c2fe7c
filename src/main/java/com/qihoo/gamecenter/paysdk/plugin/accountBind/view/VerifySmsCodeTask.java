/*
 * Background task that sends the dialog's phone number, SMS code and device ID to the verification
 * URL. Back on the UI thread, it passes the raw response to the dialog on success and shows the
 * error dialog otherwise. Because the dialog's fields are read in the background, they must be set
 * before the task is executed.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.paysdk.plugin.accountBind.api.SmsRequestBuilder;
import com.qihoo.gamecenter.paysdk.plugin.utils.PayLogger;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceInfoUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class VerifySmsCodeTask extends AsyncTask<Object, Object, Object> {

	VerifySmsCodeTask(VerifyPhoneNumberDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	protected final Object doInBackground(Object ...params) {
		
		String url = SmsRequestBuilder.buildVerifySmsCodeUrl(dialog.activity, dialog.phoneNumber,
				dialog.smsCode, DeviceInfoUtils.getDeviceId());
		
		// The response string becomes the task result and is cast back to String in onPostExecute.
		return HttpServerAgentImpl.getInstance(dialog.activity)
				.doGetHttpRespIgnoreLocal(url, false);
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		
		String response = (String) result;
		PayLogger.debug("VerifyPhoneNumberDialog",
				"verifySMSCode is" + response);
		
		if (!TextUtils.isEmpty(response)) {
			
			try {
				JSONObject json = new JSONObject(response);
                int err = json.getInt("errno");
                PayLogger.debug("VerifyPhoneNumberDialog",
                		"err  is " + err);
                // Only errno 0 returns early. A nonzero errno, a missing errno key, unparsable
                // JSON or an empty response all fall through to the error dialog.
                if (err == 0) {
                	// 验证通过
                	dialog.onVerifySmsCodeSuccess(response);
                	return;
                } 
			} catch (JSONException e) {
				PayLogger.error("VerifyPhoneNumberDialog", 
						e.getLocalizedMessage());
			}
		}
		dialog.showErrorDialog();
	}
	
	private final VerifyPhoneNumberDialog dialog;
}
