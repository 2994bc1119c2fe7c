/*
 * Handles message 0 posted by WebViewer.loadUrl. It re-posts itself every 100 ms until
 * CookieHelper sees the url's cookies or the retry count runs out, then loads the url.
 */
package com.qihoo.gamecenter.paysdk.plugin.web.view;

import android.os.Handler;
import android.os.Message;

import com.qihoo.gamecenter.paysdk.plugin.utils.PayLogger;
import com.qihoo.gamecenter.plugin.common.web.WebViewUtil;

import java.lang.ref.WeakReference;

final class WebViewerHandler
  extends Handler
{
  public WebViewerHandler(WebViewer viewer)
  {
    // Queued messages hold this handler, but the handler holds the viewer only weakly, so a
    // pending retry does not keep the view reachable.
    this.viewerRef = new WeakReference<WebViewer>(viewer);
  }
  
  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 0: 
      // Waits for the cookies to be synced before loading, giving up after 10 tries
      WebViewer viewer = this.viewerRef.get();
      if (viewer == null) // the screen is gone
        break;
      if (viewer.retryCount >= 10)
      {
        // Timeout loads use clearLimit 3 and synced loads use 4; this sets how many finished pages
        // WebViewerClient clears from history.
        viewer.clearLimit = 3;
        PayLogger.warn("WebViewer", "Try Time out, go");
        WebViewUtil.loadUrl(viewer.webView, viewer.url);
      }
      else if (CookieHelper.isCookieSynced(viewer.url))
      {
        viewer.clearLimit = 4;
        PayLogger.warn("WebViewer", "Cookies is synced, go");
        WebViewUtil.loadUrl(viewer.webView, viewer.url);
      }
      else
      {
        viewer.retryCount++;
        viewer.handler.sendEmptyMessageDelayed(0, 100L);
        PayLogger.warn("WebViewer", "Cookies is not synced, wait");
      }
      break;
    default: 
      break;
    }
  }
  
  private WeakReference<WebViewer> viewerRef;
}
