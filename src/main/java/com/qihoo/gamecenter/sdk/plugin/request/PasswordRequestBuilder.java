package com.qihoo.gamecenter.sdk.plugin.request;

import android.content.Context;

/** The account server's password requests. */
public final class PasswordRequestBuilder {
	/** Resets the password of the phone's account with the SMS code it was sent; the password goes as its digest. */
	public static String buildResetPassword(Context context, String phone, String smsCode, String passwordDigest, String device) {
		return ServerRequest.url("user/resetpwd", "phone", phone, "smscode", smsCode, "password", passwordDigest, "device", device);
	}
}
