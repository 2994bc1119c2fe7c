package com.qihoo.gamecenter.sdk.plugin.register.request;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;

import com.qihoo.gamecenter.sdk.plugin.request.ServerRequest;

/** The account server's registration requests, and the characters a password may hold. */
public final class RegisterRequestBuilder {
	/** Registers the phone with the SMS code it was sent, and the password. */
	public static String buildSmsCodeRegister(Context context, String phone, String password, String smsCode, String device) {
		return ServerRequest.url("user/register", "phone", phone, "password", password, "smscode", smsCode, "device", device);
	}

	/** Sets the password of the account signed in with the token. */
	public static String buildSetPassword(Context context, String loginName, String token, String password, String device) {
		return ServerRequest.url("user/setpwd", "account", loginName, "access_token", token, "password", password, "device", device);
	}

	/** The text without the characters a password can't hold (all but visible ASCII), or null when it holds none. */
	public static Editable filterInput(Editable text) {
		String kept = text.toString().replaceAll("[^\\x21-\\x7e]", "");
		return kept.length() == text.length() ? null : new SpannableStringBuilder(kept);
	}
}
