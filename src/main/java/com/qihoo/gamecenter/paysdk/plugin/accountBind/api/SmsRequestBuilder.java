/*
 * Builds the pay centre's phone-binding URLs: one that asks for a code to be sent to a number, and
 * one that verifies that code. Both carry the phone, the device id and the game's app id as query
 * parameters.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.api;

import android.content.Context;
import android.net.Uri;

import com.qihoo.gamecenter.plugin.common.utils.Utils;

/** URLs of the pay centre's phone binding: send a code to a number, then verify it for this device. */
public final class SmsRequestBuilder {
	private static final String BIND_PHONE_URL = "https://i.paycenter.example/bindphone/";

	public static String buildSendSmsCodeUrl(Context context, String phone, String deviceId) {
		return url(context, "sendsms", phone, deviceId).build().toString();
	}

	public static String buildVerifySmsCodeUrl(Context context, String phone, String code, String deviceId) {
		return url(context, "verify", phone, deviceId).appendQueryParameter("code", code).build().toString();
	}

	private static Uri.Builder url(Context context, String action, String phone, String deviceId) {
		// appendQueryParameter encodes each value, so a number such as "+86 138" is sent escaped.
		// appid comes from Utils.getAppId for the given context.
		return Uri.parse(BIND_PHONE_URL + action).buildUpon().appendQueryParameter("phone", phone)
				.appendQueryParameter("deviceid", deviceId).appendQueryParameter("appid", String.valueOf(Utils.getAppId(context)));
	}
}
