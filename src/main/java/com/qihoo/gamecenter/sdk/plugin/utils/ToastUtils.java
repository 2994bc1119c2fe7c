package com.qihoo.gamecenter.sdk.plugin.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a plug-in toast. The key names the plug-in whose art would skin it; the toast here is
 * plain.
 */
public final class ToastUtils {
	public static void show(Context c, String key, String msg, int duration, int gravity) {
		Toast t = Toast.makeText(c, msg, duration);
		t.setGravity(gravity, 0, 0);
		t.show();
	}
}
