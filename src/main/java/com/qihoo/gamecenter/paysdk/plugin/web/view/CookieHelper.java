/*
 * Pushes the cookie strings from DeviceInfoUtils into the platform CookieManager for a given url,
 * and checks whether that url's cookies have arrived. WebViewer and WeiBoBindHandler call
 * syncCookies first, then poll isCookieSynced before they load the page.
 */
package com.qihoo.gamecenter.paysdk.plugin.web.view;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.qihoo.gamecenter.paysdk.plugin.utils.PayLogger;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceInfoUtils;

public final class CookieHelper
{
  public static boolean syncCookies(Context context, String url)
  {
    String[] cookies = DeviceInfoUtils.getCookies();
    PayLogger.info("WebViewHelper", "set cookie url: " + url);
    boolean cookiesSet = true;
    // Returns false and sets nothing when the url is empty or the cookie array is null or empty; a
    // non-empty array returns true even if every entry is blank and skipped.
    if ((!TextUtils.isEmpty(url)) && (cookies != null) && (cookies.length > 0))
    {
      // createInstance must run before CookieSyncManager.getInstance below, which throws
      // IllegalStateException otherwise.
      CookieSyncManager.createInstance(context);
      CookieManager cookieManager = CookieManager.getInstance();
      cookieManager.setAcceptCookie(true);
      int count = cookies.length;
      int index = 0;
      while (index < count)
      {
        String cookie = cookies[index];
        if (!TextUtils.isEmpty(cookie)) {
          cookieManager.setCookie(url, cookie + "; path=/; domain=.paycenter.example");
        }
        index++;
      }
      CookieSyncManager.getInstance().sync();
    }
    else
    {
      PayLogger.warn("WebViewHelper", "The url or cookie is undefined");
      cookiesSet = false;
    }
    return cookiesSet;
  }
  
  public static boolean isCookieSynced(String url)
  {
    boolean synced = false;
    PayLogger.info("WebViewHelper", "The request url: " + url);
    if (TextUtils.isEmpty(url))
    {
      PayLogger.info("WebViewHelper", "The url is undefined");
    }
    else
    {
      String cookies = CookieManager.getInstance().getCookie(url);
      // The login is synced once both the Q and T cookies are present
      if ((!TextUtils.isEmpty(cookies)) && (cookies.indexOf("Q=") != -1) && (cookies.indexOf("T=") != -1)) {
        synced = true;
      }
    }
    return synced;
  }
}
