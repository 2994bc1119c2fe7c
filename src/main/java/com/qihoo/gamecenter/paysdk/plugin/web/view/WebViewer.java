/*
 * A LinearLayout that fills itself with a WebViewEx and loads a url only after pushing login
 * cookies into the platform cookie store. loadUrl resets the retry and history counters. It then
 * either posts message 0 to WebViewerHandler, which polls until the cookies are visible, or loads
 * at once when there are no cookies. WebViewerClient and WebViewerHandler read and write the
 * package-private fields url, retryCount, clearCount, clearLimit, webView and listener directly,
 * so those fields are the state the three classes share.
 */
package com.qihoo.gamecenter.paysdk.plugin.web.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.paysdk.plugin.utils.PayLogger;
import com.qihoo.gamecenter.plugin.common.web.WebViewUtil;
import com.qihoopay.outsdk.component.WebViewEx;

@SuppressLint({"NewApi"})
public class WebViewer
  extends LinearLayout
{
  Activity activity;
  // Created on the constructing thread, so its messages run on that thread's Looper; it keeps only
  // a weak reference to this view.
  Handler handler = new WebViewerHandler(this);
  WebViewListener listener;
  private boolean started = false;
  
  public WebViewer(Activity activity)
  {
    super(activity);
    this.activity = activity;
    this.webView = new WebViewEx(this.activity);
    this.webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    this.webView.getSettings().setSavePassword(false);
    this.webView.getSettings().setSaveFormData(false);
    this.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
      this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
    }
    this.webView.setWebViewClient(new WebViewerClient(this));
    addView(this.webView);
  }
  
  public final void clearCookies()
  {
    PayLogger.debug("WebViewHelper", "clear all cookies");
    try
    {
      CookieSyncManager.createInstance(this.activity);
      CookieManager.getInstance().removeAllCookie();
      CookieSyncManager.getInstance().sync();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public final void loadUrl(String url)
  {
    this.url = url;
    // Starting at 1 means the handler checks the cookies nine times, and the tenth message loads
    // regardless of them.
    this.retryCount = 1;
    this.clearCount = 0;
    if (CookieHelper.syncCookies(this.activity, url))
    {
      PayLogger.warn("WebViewer", "Set Cookie, Send Message");
      this.handler.sendEmptyMessageDelayed(0, 100L);
      return;
    }
    PayLogger.warn("WebViewer", "No Cookie, Send Request");
    // With no cookies, the first three finished pages clear history; on the delayed path the
    // handler sets this to 4 or 3 when it loads.
    this.clearLimit = 3;
    WebViewUtil.loadUrl(this.webView, url);
  }
  
  public void setOnWebViewClient(WebViewListener listener)
  {
    this.listener = listener;
  }
  
  public void setUserAgentString(String userAgent)
  {
    this.webView.getSettings().setUserAgentString(userAgent);
  }
  
  public void setWebChromeClient(WebChromeClient client)
  {
    this.webView.setWebChromeClient(client);
  }
  
  int clearCount = 0;
  int clearLimit = 4;
  int retryCount = 1;
  String url;
  WebViewEx webView;
}
