package com.bridetra.unrayo.util;

import android.content.Context;

/** The text topics' tags kept on the device, as "id,name,id,name...". */
public class InviteFlagUtil {
	private static final String PREFS = "unrayo";

	public static String loadTags(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("tags", "");
	}

	public static void saveTags(Context context, String tags) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("tags", tags).commit();
	}
}
