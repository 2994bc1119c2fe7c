package com.qihoo.gamecenter.sdk.plugin.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

/** Keys of this install: the game's SDK app key, the device key and the session token. */
public final class DeviceInfo {
	/** The game's app key (meta-data QIHOO_SDK_APPKEY), or "" without one. */
	public static String getUniqueKey(Context c) {
		try {
			ApplicationInfo ai = c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
			Object v = ai.metaData == null ? null : ai.metaData.get("QIHOO_SDK_APPKEY");
			return v == null ? "" : v.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** MD5 of the device's Android id. */
	public static String getDeviceKey(Context c) {
		String id = c == null ? null : Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
		return DigestUtils.md5(id == null ? "default" : id);
	}

	public static String getToken(Context c) {
		return DeviceInfoUtils.getToken();
	}
}
