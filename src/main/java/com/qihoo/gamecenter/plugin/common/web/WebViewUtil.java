package com.qihoo.gamecenter.plugin.common.web;

import android.webkit.WebView;

/** Loads pages in the plug-in's web views. */
public final class WebViewUtil {
	public static void loadUrl(WebView view, String url) {
		view.loadUrl(url);
	}
}
