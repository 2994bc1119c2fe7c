package com.qihoo.gamecenter.paysdk.plugin.web.view;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.qihoo.gamecenter.paysdk.plugin.utils.PayLogger;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceInfoUtils;

public final class CookieHelper
{
  public static boolean syncCookies(Context paramContext, String paramString)
  {
    String[] arrayOfString = DeviceInfoUtils.getCookies();
    PayLogger.info("WebViewHelper", "set cookie url: " + paramString);
    boolean bool = true;
    if ((!TextUtils.isEmpty(paramString)) && (arrayOfString != null) && (arrayOfString.length > 0))
    {
      CookieSyncManager.createInstance(paramContext);
      CookieManager localCookieManager = CookieManager.getInstance();
      localCookieManager.setAcceptCookie(true);
      int i = arrayOfString.length;
      int j = 0;
      while (j < i)
      {
        String str = arrayOfString[j];
        if (!TextUtils.isEmpty(str)) {
          localCookieManager.setCookie(paramString, str + "; path=/; domain=.paycenter.example");
        }
        j++;
      }
      CookieSyncManager.getInstance().sync();
    }
    else
    {
      PayLogger.warn("WebViewHelper", "The url or cookie is undefined");
      bool = false;
    }
    return bool;
  }
  
  public static boolean isCookieSynced(String paramString)
  {
    boolean bool = false;
    PayLogger.info("WebViewHelper", "The request url: " + paramString);
    if (TextUtils.isEmpty(paramString))
    {
      PayLogger.info("WebViewHelper", "The url is undefined");
    }
    else
    {
      String str = CookieManager.getInstance().getCookie(paramString);
      // The login is synced once both the Q and T cookies are present
      if ((!TextUtils.isEmpty(str)) && (str.indexOf("Q=") != -1) && (str.indexOf("T=") != -1)) {
        bool = true;
      }
    }
    return bool;
  }
}
