/*
 * Keeps the Activity handed to its package-private constructor in a private field.
 */
package com.qihoo.gamecenter.paysdk.plugin.weibobind;

import android.app.Activity;

public final class WeiBoBindHolder
{
  WeiBoBindHolder(Activity activity)
  {
    this.activity = activity;
  }
  
  private Activity activity = null;
}
