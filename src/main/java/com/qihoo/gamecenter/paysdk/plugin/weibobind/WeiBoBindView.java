package com.qihoo.gamecenter.paysdk.plugin.weibobind;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.paysdk.plugin.web.view.CookieHelper;
import com.qihoo.gamecenter.plugin.common.web.WebViewUtil;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceInfoUtils;

/**
 * The pay centre's Weibo bind page, where the signed-in user binds a Sina Weibo account to share
 * to: a web view of the page for the session's access token. With the passport cookies (Q and T)
 * it loads once they are set for the page (WeiBoBindHandler); without them, at once.
 */
public final class WeiBoBindView extends FrameLayout {
	public WeiBoBindView(Activity activity) {
		super(activity);
		WebView webView = new WebView(activity);
		webView.setWebViewClient(new WeiBoBindClient(this));
		addView(webView, new LayoutParams(-1, -1));
		String url = "http://i.paycenter.example/weibo/bind?access_token=" + Uri.encode(DeviceInfoUtils.getAccessToken());
		if (CookieHelper.syncCookies(activity, url))
			new WeiBoBindHandler(webView, url).sendEmptyMessage(1);
		else
			WebViewUtil.loadUrl(webView, url);
	}
}
