package com.bridetra.unrayo.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;

public class DeviceUtil {
	private static long lastClick;

	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** A click within half a second of the one before, which is to be ignored. */
	public static synchronized boolean isFastClick() {
		long now = System.currentTimeMillis();
		boolean fast = now - lastClick < 500;
		lastClick = now;
		return fast;
	}

	/** A large or extra-large screen. */
	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
