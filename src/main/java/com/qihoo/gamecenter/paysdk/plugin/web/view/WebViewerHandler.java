package com.qihoo.gamecenter.paysdk.plugin.web.view;

import android.os.Handler;
import android.os.Message;

import com.qihoo.gamecenter.paysdk.plugin.utils.PayLogger;
import com.qihoo.gamecenter.plugin.common.web.WebViewUtil;

import java.lang.ref.WeakReference;

final class WebViewerHandler
  extends Handler
{
  public WebViewerHandler(WebViewer paramWebViewer)
  {
    this.viewerRef = new WeakReference(paramWebViewer);
  }
  
  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 0: 
      // Waits for the cookies to be synced before loading, giving up after 10 tries
      WebViewer localWebViewer = (WebViewer)this.viewerRef.get();
      if (localWebViewer == null) // the screen is gone
        break;
      if (localWebViewer.retryCount >= 10)
      {
        localWebViewer.clearLimit = 3;
        PayLogger.warn("WebViewer", "Try Time out, go");
        WebViewUtil.loadUrl(localWebViewer.webView, localWebViewer.url);
      }
      else if (CookieHelper.isCookieSynced(localWebViewer.url))
      {
        localWebViewer.clearLimit = 4;
        PayLogger.warn("WebViewer", "Cookies is synced, go");
        WebViewUtil.loadUrl(localWebViewer.webView, localWebViewer.url);
      }
      else
      {
        localWebViewer.retryCount = (1 + localWebViewer.retryCount);
        localWebViewer.handler.sendEmptyMessageDelayed(0, 100L);
        PayLogger.warn("WebViewer", "Cookies is not synced, wait");
      }
      break;
    default: 
      break;
    }
  }
  
  private WeakReference viewerRef;
}
