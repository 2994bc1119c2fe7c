package com.qihoo.gamecenter.paysdk.plugin.weibobind;

import android.app.Activity;

public final class WeiBoBindHolder
{
  WeiBoBindHolder(Activity paramActivity)
  {
    this.activity = paramActivity;
  }
  
  private Activity activity = null;
}
