package com.qihoo.gamecenter.sdk.plugin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

/** Device and package facts the plug-in's requests carry. */
public final class DeviceUtils {
	/** The device key for the game that sent the intent (its package, else this one). */
	public static String getDeviceKey(Context c, Intent intent) {
		String pkg = intent == null || intent.getPackage() == null ? c.getPackageName() : intent.getPackage();
		return DigestUtils.md5(DeviceInfo.getDeviceKey(c) + pkg);
	}

	/** The key of the plug-in whose art a screen uses ("default" for the built-in one). */
	public static String getPluginKey(Intent intent) {
		return "default";
	}

	/** The first signing certificate of the package (null: this app) as a hex string, or "". */
	public static String getSignature(Context c, String pkg) {
		try {
			return c.getPackageManager().getPackageInfo(pkg == null ? c.getPackageName() : pkg,
					PackageManager.GET_SIGNATURES).signatures[0].toCharsString();
		} catch (Exception e) {
			return "";
		}
	}

	/** The device description sent with account requests. */
	public static String getDeviceInfo(Intent params) {
		return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
	}
}
