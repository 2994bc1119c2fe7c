package com.qihoo.gamecenter.paysdk.plugin.register.common;

import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceInfoUtils;

/** What a quick registration sends: this device and a new password for the account it makes. */
public final class RegisterArgs {
	public final String deviceId;
	public final String password;

	private RegisterArgs(String deviceId, String password) {
		this.deviceId = deviceId;
		this.password = password;
	}

	public static RegisterArgs create() {
		return new RegisterArgs(DeviceInfoUtils.getDeviceId(), AppInfoUtils.generatePassword());
	}
}
