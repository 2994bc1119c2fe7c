package com.qihoo.gamecenter.paysdk.plugin.weibobind;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qihoo.gamecenter.plugin.common.web.WebViewUtil;

final class WeiBoBindClient
  extends WebViewClient
{
  WeiBoBindClient(WeiBoBindView paramWeiBoBindView)
  {
    this.bindView = paramWeiBoBindView;
  }
  
  @Override
  public final void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler, SslError paramSslError)
  {
    if (paramSslErrorHandler != null)
    {
      paramSslErrorHandler.cancel();
      return;
    }
    super.onReceivedSslError(paramWebView, paramSslErrorHandler, paramSslError);
  }
  
  @Override
  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    WebViewUtil.loadUrl(paramWebView, paramString);
    return false;
  }
  
  final WeiBoBindView bindView;
}
