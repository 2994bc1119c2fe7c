/*
 * An ImageView that loads a picture from a URL through the shared Universal Image Loader. It
 * starts the loader on first use and takes the placeholder and caching settings from the
 * ImageConfig it is given.
 */
package com.bridetra.unrayo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bridetra.unrayo.util.ImageConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** An ImageView that shows a picture from the web (Universal Image Loader). */
public class WebImageView extends ImageView {
	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url, ImageConfig config) {
		ImageLoader loader = ImageLoader.getInstance();
		// The loader is a process-wide singleton; starting it here with the application context
		// lets the view work even if nothing set it up earlier.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
		}
		loader.displayImage(url, this, config.options());
	}

	public void loadImage(String url, ImageConfig config) {
		setImageUrl(url, config);
	}
}
