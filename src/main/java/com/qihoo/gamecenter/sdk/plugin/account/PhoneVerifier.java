package com.qihoo.gamecenter.sdk.plugin.account;

import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.qihoo.gamecenter.sdk.plugin.DispatchTask;
import com.qihoo.gamecenter.sdk.plugin.StringKeys;
import com.qihoo.gamecenter.sdk.plugin.request.ServerRequest;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.ResponseResult;

/**
 * Verifies this phone's number: it sends an SMS with a new ticket to the account server's SMS
 * number, then asks the server whose number sent that ticket. The ticket then logs that number in.
 */
public class PhoneVerifier {
	/** The account server's SMS number. */
	static final String SMS_NUMBER = "10690360360";

	/** The outcome: errno 0 and the verified ticket, or the server's error. */
	public interface Callback {
		void onVerified(int errno, String errmsg, String ticket);
	}

	public void verify(final Context context, Intent intent, final Callback callback) {
		final String ticket = AppInfoUtils.getNonce();
		try {
			SmsManager.getDefault().sendTextMessage(SMS_NUMBER, null, "360 " + ticket, null, null);
		} catch (Exception e) {
			Logger.e("PhoneVerifier", "sms", e);
			callback.onVerified(-1, DispatchTask.getString(StringKeys.io_exception), null);
			return;
		}
		final String url = ServerRequest.url("sms/check", "ticket", ticket);
		new ServerRequest(context, null).get(url, json -> {
			ResponseResult answer = AppInfoUtils.parseResponse("PhoneVerifier", context, json, url);
			callback.onVerified(answer.errno, answer.getErrorMessage(), ticket);
		});
	}
}
