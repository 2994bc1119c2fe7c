/*
 * Looks up resource ids by name and type in the app's own package, so code can refer to layouts,
 * strings, views, drawables and colors it knows only by name.
 */
package com.bridetra.unrayo.util;

import android.content.Context;

/** Resource ids looked up by name. */
public class ResourceUtil {
	private static int get(Context context, String name, String type) {
		// getIdentifier returns 0 when no resource of that name and type exists, so every getter
		// here returns 0 for an unknown name.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayoutId(Context context, String name) {
		return get(context, name, "layout");
	}

	public static int getStringId(Context context, String name) {
		return get(context, name, "string");
	}

	public static int getId(Context context, String name) {
		return get(context, name, "id");
	}

	public static int getViewId(Context context, String name) {
		return getId(context, name);
	}

	public static int getDrawableId(Context context, String name) {
		return get(context, name, "drawable");
	}

	public static int getColorId(Context context, String name) {
		return get(context, name, "color");
	}
}
