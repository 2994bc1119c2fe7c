package com.qihoo.gamecenter.sdk.plugin.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.plugin.common.utils.LogUtil;

import java.io.InputStream;

/**
 * The plug-in's images by file name, from the assets' images/ folder ("Mdpi/..." names are the
 * mdpi variants). The key names the plug-in whose resource set holds the image; this build has one
 * set. A null name gives no image.
 */
public class ImageLoader2 {
	private static final String TAG = "ImageLoader2";
	private final Context context;

	private ImageLoader2(Context context) {
		this.context = context;
	}

	public static ImageLoader2 getInstance(Context context) {
		return new ImageLoader2(context);
	}

	public Drawable getDrawable(String name, String key) {
		if (name == null)
			return null;
		try (InputStream in = context.getAssets().open("images/" + name)) {
			return Drawable.createFromResourceStream(context.getResources(), null, in, name);
		} catch (Exception e) {
			LogUtil.e(TAG, "no image " + name, e);
			return null;
		}
	}

	public void setBackground(View view, String name, String key) {
		view.setBackgroundDrawable(getDrawable(name, key));
	}

	public void setImage(ImageView view, String name, String key) {
		view.setImageDrawable(getDrawable(name, key));
	}

	/** Backgrounds for the normal, pressed and disabled states. */
	public void setStateBackground(View view, String normal, String pressed, String disabled, String key) {
		view.setBackgroundDrawable(selector(normal, pressed, disabled, key));
	}

	public void setImageSelector(ImageView view, String normal, String pressed, String disabled, String key) {
		view.setImageDrawable(selector(normal, pressed, disabled, key));
	}

	/** The images left of, above and right of the text. */
	public void setTextDrawables(TextView view, String left, String top, String right, String key) {
		view.setCompoundDrawablesWithIntrinsicBounds(getDrawable(left, key), getDrawable(top, key), getDrawable(right, key), null);
	}

	private StateListDrawable selector(String normal, String pressed, String disabled, String key) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed }, getDrawable(pressed, key));
		states.addState(new int[] { -android.R.attr.state_enabled }, getDrawable(disabled, key));
		states.addState(new int[0], getDrawable(normal, key));
		return states;
	}
}
