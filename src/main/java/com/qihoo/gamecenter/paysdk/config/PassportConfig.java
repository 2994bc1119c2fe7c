package com.qihoo.gamecenter.paysdk.config;

import android.app.Activity;

import com.qihoo.gamecenter.plugin.common.utils.Utils;

/** The passport settings of the game: its app id, sent as the passport's "from". */
public final class PassportConfig {
	public static int of(Activity activity) {
		return Utils.getAppId(activity);
	}
}
