package com.qihoo.gamecenter.paysdk.plugin.web.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qihoo.gamecenter.paysdk.plugin.utils.PayLogger;
import com.qihoo.gamecenter.plugin.common.utils.ToastUtil;
import com.qihoo.gamecenter.plugin.common.web.WebViewUtil;

final class WebViewerClient
  extends WebViewClient
{
  WebViewerClient(WebViewer paramWebViewer)
  {
    this.viewer = paramWebViewer;
  }
  
  @Override
  public final void onPageFinished(WebView paramWebView, String paramString)
  {
    super.onPageFinished(paramWebView, paramString);
    if (this.viewer.listener != null) {
      this.viewer.listener.onPageFinished();
    }
    // Drop the history of the first pages so that back does not return to them
    if (this.viewer.clearCount < this.viewer.clearLimit)
    {
      WebViewer localWebViewer = this.viewer;
      localWebViewer.clearCount = (1 + localWebViewer.clearCount);
      this.viewer.webView.clearHistory();
    }
  }
  
  @Override
  public final void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap)
  {
    super.onPageStarted(paramWebView, paramString, paramBitmap);
    if (this.viewer.listener != null) {
      this.viewer.listener.onPageStarted();
    }
  }
  
  @Override
  public final void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2)
  {
    super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
    ToastUtil.show(this.viewer.activity, paramString1, 0, 80);
    if (this.viewer.listener != null)
    {
      WebViewListener localWebViewListener = this.viewer.listener;
    }
  }
  
  @Override
  @TargetApi(8)
  @SuppressLint({"Override"})
  public final void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler, SslError paramSslError)
  {
    PayLogger.info("WebViewer", "onReceivedSslError");
    paramSslErrorHandler.cancel();
  }
  
  @Override
  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    WebViewUtil.loadUrl(paramWebView, paramString);
    return false;
  }
  
  final WebViewer viewer;
}
