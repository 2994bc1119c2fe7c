package com.bridetra.unrayo.invite.model;

import android.net.Uri;

/** A picture fetched from the camera or the gallery: its file and its Uri. */
public class PicResult {
	private String path;
	private Uri uri;

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}
}
