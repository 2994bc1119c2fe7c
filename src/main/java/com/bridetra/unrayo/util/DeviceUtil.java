package com.bridetra.unrayo.util;

import android.content.Context;
import android.content.res.Configuration;

public class DeviceUtil {
	/** A large or extra-large screen. */
	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
