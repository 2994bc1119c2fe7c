/*
 * Maps image ids to file names and opens the file from assets under gsdrawable/ each time an image
 * is asked for. initDrawable must run before getDrawable, or no id is known.
 */
package com.qihoo.gamecenter.plugin.common.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.qihoo.gamecenter.plugin.common.utils.LogUtil;

/** The plug-in's built-in images by id, loaded from the assets' gsdrawable/ folder. */
public class GSDrawable {
	private static final GSDrawable instance = new GSDrawable();
	private final SparseArray<String> names = new SparseArray<String>();

	public static GSDrawable getInstance() {
		return instance;
	}

	/**
	 * Puts the same three entries on every call, so repeated calls leave the table unchanged.
	 */
	public synchronized void initDrawable(Context context) {
		names.put(0x84000000, "game_login_bg.png");
		names.put(0x84000001, "toast_bg.png");
		names.put(0x84000053, "hint_bg.png");
	}

	/**
	 * A file that cannot be opened is logged, and null is returned.
	 */
	public synchronized Drawable getDrawable(Context context, int id) {
		try {
			return Drawable.createFromStream(context.getAssets().open("gsdrawable/" + names.get(id)), names.get(id));
		} catch (Exception e) {
			LogUtil.e("GSDrawable", "no image " + id, e);
			return null;
		}
	}
}
