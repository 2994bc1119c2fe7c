/*
 * Shows toasts, either of a given text for a given or short duration, or of a string resource
 * found by name through ResourceUtil.
 */
package com.bridetra.unrayo.util;

import android.content.Context;
import android.widget.Toast;

import com.bridetra.unrayo.App;

/** Toasts of a text, or of a string resource named. */
public class ToastUtil2 {
	public static void show(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static void show(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void show(String resName) {
		// Uses the application context in App.context, so no Activity is needed; an unknown name
		// gives id 0, which getString cannot resolve.
		show(App.context, App.context.getString(ResourceUtil.getStringId(App.context, resName)));
	}

	public static void showByName(String resName) {
		show(resName);
	}
}
