/*
 * Forwards page start and finish events from the WebView to the owning WebViewer's listener and
 * clears back history for the first clearLimit finished pages. It also shows load errors as a
 * short toast and cancels any page load that reports a certificate error. All of its state lives
 * on the WebViewer passed to the constructor.
 */
package com.qihoo.gamecenter.paysdk.plugin.web.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.Gravity;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.qihoo.gamecenter.paysdk.plugin.utils.PayLogger;
import com.qihoo.gamecenter.plugin.common.utils.ToastUtil;
import com.qihoo.gamecenter.plugin.common.web.WebViewUtil;

final class WebViewerClient
  extends WebViewClient
{
  WebViewerClient(WebViewer viewer)
  {
    this.viewer = viewer;
  }
  
  @Override
  public final void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
    if (this.viewer.listener != null) {
      this.viewer.listener.onPageFinished();
    }
    // Drop the history of the first pages so that back does not return to them
    if (this.viewer.clearCount < this.viewer.clearLimit)
    {
      // Example: after loadUrl resets clearCount to 0 with clearLimit 4, finished pages one to
      // four each clear history, and the fifth page onward keeps it.
      this.viewer.clearCount++;
      this.viewer.webView.clearHistory();
    }
  }
  
  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    super.onPageStarted(view, url, favicon);
    if (this.viewer.listener != null) {
      this.viewer.listener.onPageStarted();
    }
  }
  
  @Override
  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    super.onReceivedError(view, errorCode, description, failingUrl);
    // The platform's error description is shown unchanged at the bottom of the screen.
    ToastUtil.show(this.viewer.activity, description, Toast.LENGTH_SHORT, Gravity.BOTTOM);
  }
  
  @Override
  @TargetApi(Build.VERSION_CODES.FROYO)
  @SuppressLint({"Override"})
  public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
  {
    PayLogger.info("WebViewer", "onReceivedSslError");
    handler.cancel();
  }
  
  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    WebViewUtil.loadUrl(view, url);
    return false;
  }
  
  final WebViewer viewer;
}
