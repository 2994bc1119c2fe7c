/*
 * Sets views' backgrounds from GSDrawable's images; get fills GSDrawable's id table first, so that
 * getDrawable can find the ids.
 */
package com.qihoo.gamecenter.paysdk.plugin.res;

import android.content.Context;
import android.view.View;

import com.qihoo.gamecenter.plugin.common.drawable.GSDrawable;

/** The pay plug-in's images by id; they share GSDrawable's table. */
public final class ResourceManager {
	private final Context context;

	private ResourceManager(Context context) {
		this.context = context;
	}

	public static ResourceManager get(Context context) {
		GSDrawable.getInstance().initDrawable(context);
		return new ResourceManager(context);
	}

	/**
	 * An image that cannot be loaded gives a null drawable, which removes the view's background.
	 */
	public void setBackground(View view, int id) {
		view.setBackground(GSDrawable.getInstance().getDrawable(context, id));
	}
}
