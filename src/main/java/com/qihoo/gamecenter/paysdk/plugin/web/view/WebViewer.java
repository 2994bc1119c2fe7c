package com.qihoo.gamecenter.paysdk.plugin.web.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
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
  Handler handler = new WebViewerHandler(this);
  WebViewListener listener;
  private boolean started = false;
  
  public WebViewer(Activity paramActivity)
  {
    super(paramActivity);
    this.activity = paramActivity;
    this.webView = new WebViewEx(this.activity);
    this.webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.setScrollBarStyle(33554432);
    this.webView.getSettings().setSavePassword(false);
    this.webView.getSettings().setSaveFormData(false);
    this.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    if (android.os.Build.VERSION.SDK_INT >= 11) {
      this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
    }
    this.webView.setWebViewClient(new WebViewerClient(this));
    addView(this.webView);
  }
  
  public final void clearCookies()
  {
    Activity localActivity = this.activity;
    PayLogger.debug("WebViewHelper", "clear all cookies");
    try
    {
      CookieSyncManager.createInstance(localActivity);
      CookieManager.getInstance().removeAllCookie();
      CookieSyncManager.getInstance().sync();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  public final void loadUrl(String paramString)
  {
    this.url = paramString;
    this.retryCount = 1;
    this.clearCount = 0;
    if (CookieHelper.syncCookies(this.activity, paramString))
    {
      PayLogger.warn("WebViewer", "Set Cookie, Send Message");
      this.handler.sendEmptyMessageDelayed(0, 100L);
      return;
    }
    PayLogger.warn("WebViewer", "No Cookie, Send Request");
    this.clearLimit = 3;
    WebViewUtil.loadUrl(this.webView, paramString);
  }
  
  public void setOnWebViewClient(WebViewListener paramWebViewListener)
  {
    this.listener = paramWebViewListener;
  }
  
  public void setUserAgentString(String paramString)
  {
    this.webView.getSettings().setUserAgentString(paramString);
  }
  
  public void setWebChromeClient(WebChromeClient paramWebChromeClient)
  {
    this.webView.setWebChromeClient(paramWebChromeClient);
  }
  
  int clearCount = 0;
  int clearLimit = 4;
  int retryCount = 1;
  String url;
  WebViewEx webView;
}
