/*
 * On message 1, polls every 200 ms for the login cookies of a fixed url, then loads its own url
 * into the weakly held WebView.
 */
package com.qihoo.gamecenter.paysdk.plugin.weibobind;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.qihoo.gamecenter.paysdk.plugin.web.view.CookieHelper;
import com.qihoo.gamecenter.plugin.common.web.WebViewUtil;

import java.lang.ref.WeakReference;

final class WeiBoBindHandler
  extends Handler
{
  private int loadAttempts = 0;
  
  public WeiBoBindHandler(WebView webView, String url)
  {
    this.viewRef = new WeakReference<WebView>(webView);
    this.url = url;
  }
  
  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 1: 
      // Loads once the cookies are synced, or after more than 10 retries
      if (CookieHelper.isCookieSynced("http://i.paycenter.example")) {
        WebViewUtil.loadUrl(this.viewRef.get(), this.url);
      } else if (this.loadAttempts > 10) {
        WebViewUtil.loadUrl(this.viewRef.get(), this.url);
      } else {
        this.loadAttempts++;
        sendEmptyMessageDelayed(1, 200L);
      }
      break;
    default: 
      break;
    }
  }
  
  private WeakReference<WebView> viewRef;
  private final String url;
}
