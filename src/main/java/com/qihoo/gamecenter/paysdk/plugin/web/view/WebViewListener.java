/*
 * Callback that WebViewerClient invokes as each page starts and finishes loading.
 */
package com.qihoo.gamecenter.paysdk.plugin.web.view;

public interface WebViewListener
{
  void onPageFinished();
  
  void onPageStarted();
}
