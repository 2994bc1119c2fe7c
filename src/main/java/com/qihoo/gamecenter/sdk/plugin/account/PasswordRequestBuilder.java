package com.qihoo.gamecenter.sdk.plugin.account;

import com.qihoo.gamecenter.sdk.plugin.utils.DeviceInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;

/**
 * Remembers the account last signed in with its own credentials (a password or a verified phone,
 * not a third party), whose cached token the one-key login may use.
 */
public final class PasswordRequestBuilder {
	public static String getLastUser() {
		return PrefUtils.getString(DeviceInfoUtils.context, "last_user");
	}

	static void setLastUser(String name) {
		PrefUtils.putString(DeviceInfoUtils.context, "last_user", name);
	}
}
