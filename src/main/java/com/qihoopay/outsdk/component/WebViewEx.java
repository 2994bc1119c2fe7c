package com.qihoopay.outsdk.component;

import android.content.Context;
import android.webkit.WebView;

/** The pay pages' web view. */
public class WebViewEx extends WebView {
	public WebViewEx(Context context) {
		super(context);
	}
}
