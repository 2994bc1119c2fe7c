package com.qihoo.gamecenter.paysdk.plugin.web.view;

public abstract interface WebViewListener
{
  public abstract void onPageFinished();
  
  public abstract void onPageStarted();
}
