/*
 * Shows or hides the soft keyboard; both calls pass their arguments straight on to AppInfoUtils,
 * which does the work.
 */
package com.qihoo.gamecenter.paysdk.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;

/** The soft keyboard, through the plug-in's AppInfoUtils. */
public final class KeyboardUtils {
	public static void hideKeyboard(Context context) {
		AppInfoUtils.hideSoftInput(context);
	}

	public static void showKeyboard(Activity activity, View view) {
		AppInfoUtils.showSoftInput(activity, view);
	}
}
