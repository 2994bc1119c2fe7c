package com.qihoo.gamecenter.sdk.plugin.profile;

import com.qihoo.gamecenter.plugin.common.account.AccountUtils;

/** A phone number as the plug-in lists it: its 11 digits (AccountUtils.getFormalPhoneNum). */
public final class PhoneFormatter {
	public static String format(String phone) {
		return AccountUtils.getFormalPhoneNum(phone);
	}
}
