package com.qihoo.gamecenter.plugin.common.utils;

import android.content.Context;
import android.view.Gravity;

import com.qihoo.gamecenter.plugin.common.PluginVersion;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;

/** Helpers of the plug-in's common part: sizes, the app id, the version sent as "v", toasts. */
public class Utils {
	public static int dip2px(Context context, float dp) {
		return AppInfoUtils.dip2px(context, dp);
	}

	public static float parseSize(Context context, float size) {
		return AppInfoUtils.getScaledDimension(context, size);
	}

	public static boolean isMDpi(Context context) {
		return AppInfoUtils.isMdpi(context);
	}

	/** The game's app id (its QIHOO_SDK_APPKEY meta-data), or 0 without one. */
	public static int getAppId(Context context) {
		return AppInfoUtils.getIntSdkKey(context);
	}

	public static String getVersionUA() {
		return PluginVersion.PLUGIN_PRO_VERSION_NAME;
	}

	public static String getLocalPhoneNumber(Context context) {
		return AppInfoUtils.getPhoneNumber(context);
	}

	/** Toasts a server error's message, followed by its code unless ignoreNetCode. */
	public static void netErrorToast(Context context, int code, String msg, boolean ignoreNetCode) {
		ToastUtil.show(context, ignoreNetCode ? msg : msg + "(" + code + ")", Gravity.BOTTOM);
	}
}
