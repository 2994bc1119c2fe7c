/*
 * WebViewClient that cancels any load hitting a certificate error. It passes each link the page
 * follows to WebViewUtil.loadUrl on the same view and returns false.
 */
package com.qihoo.gamecenter.paysdk.plugin.weibobind;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qihoo.gamecenter.plugin.common.web.WebViewUtil;

final class WeiBoBindClient
  extends WebViewClient
{
  WeiBoBindClient(WeiBoBindView bindView)
  {
    this.bindView = bindView;
  }
  
  @Override
  public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
  {
    if (handler != null)
    {
      handler.cancel();
      return;
    }
    // Reached only when no handler is supplied, leaving the decision to the default WebViewClient
    // behaviour.
    super.onReceivedSslError(view, handler, error);
  }
  
  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    WebViewUtil.loadUrl(view, url);
    return false;
  }
  
  final WeiBoBindView bindView;
}
