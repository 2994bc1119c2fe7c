package com.qihoo.gamecenter.sdk.plugin.utils;

import android.content.Context;

import com.qihoo.gamecenter.plugin.common.utils.ToastUtil;

/**
 * Shows a plug-in toast. The key names the plug-in whose art would skin it; the common toast is
 * used for all.
 */
public final class ToastUtils {
	public static void show(Context c, String key, String msg, int duration, int gravity) {
		ToastUtil.show(c, msg, duration, gravity);
	}
}
