package com.bridetra.unrayo.util;

import com.bridetra.unrayo.App;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** How a WebImageView shows a picture: a player's (DEFAULT) or a friend's profile picture (PROFILE). */
public enum ImageConfig {
	DEFAULT,
	PROFILE;

	public DisplayImageOptions options() {
		int placeholder = ResourceUtil.getDrawableId(App.context, "yx_avatar");
		return new DisplayImageOptions.Builder().showStubImage(placeholder).showImageOnFail(placeholder)
				.cacheInMemory(true).cacheOnDisc(true).build();
	}
}
