/*
 * Builds signed, encrypted request URLs for the passport API and decrypts the responses. The
 * public getPassortUrl overloads and getPassportCaptcha all funnel into getPassortUrlWithResMode,
 * which merges extra fields into the caller's parameters, signs them with MD5 and hands the query
 * to getPassportUrl for encryption into the parad value. On the way back, decryptRespContent
 * decrypts the request URL's parad segment and decrypts the body only when that request carried
 * res_mode=1. The same key from getDesPrivateKey serves all three steps, so they must stay in
 * step.
 */
package com.qihoo.gamecenter.plugin.common.quc;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.plugin.common.QiHooPayMd5Util;
import com.qihoo.gamecenter.plugin.common.utils.EncryptUtil;
import com.qihoo.gamecenter.plugin.common.utils.LogUtil;
import com.qihoo.gamecenter.plugin.common.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class QucIntfUtil
{
  private static final boolean IS_ONLINE = true;
  private static final String ONLINE_DES_PRIVATE_KEY = "<DESKEY>";
  private static final String ONLINE_FROM_PREFIX = "mpc_open_ms_";
  private static final String ONLINE_SECRECT_KEY = "<ONLINE_SECRET_KEY>";
  private static final String QUC_FROM = "&from=";
  private static final String QUC_PASSPORT_URL_PREFIX = "https://passport.360.cn/api.php?parad=";
  private static final String SOCIAL_DES_PRIVATE_KEY = "<SOCIAL_DES_PRIVATE_KEY>";
  private static final String SOCIAL_FROM_PREFIX = "mpc_yxhezi_and_";
  private static final String SOCIAL_SECRECT_KEY = "<SOCIAL_SECRET_KEY>";
  private static final String TAG = "QucIntfUtil";

  private static String decryptResp(String content)
  {
    if (!TextUtils.isEmpty(content))
      content = EncryptUtil.decryptStr(content, getDesPrivateKey());
    return content;
  }

  /**
   * The request URL, not the body, decides whether decryption happens; a non-passport URL or one
   * without res_mode=1 returns the content untouched.
   */
  public static String decryptRespContent(String url, String content)
  {
    LogUtil.d(TAG, "url=" + url);
    if (isResModeUrl(url))
      content = decryptResp(content);
    return content;
  }

  private static String getDesPrivateKey()
  {
    return ONLINE_DES_PRIVATE_KEY;
  }

  private static String getFromPrefix()
  {
    return ONLINE_FROM_PREFIX;
  }

  /**
   * Convenience form using the json format with res_mode switched on.
   */
  public static String getPassortUrl(Map params, int appId)
  {
    return getPassortUrl(params, appId, "json", true);
  }

  public static String getPassortUrl(Map params, int appId, String format, boolean resMode)
  {
    return getPassortUrlWithResMode(params, appId, format, resMode);
  }

  public static String getPassortUrl(Map params, int appId, boolean resMode)
  {
    return getPassortUrl(params, appId, "json", resMode);
  }

  private static String getPassortUrlWithResMode(Map params, int appId, String format, boolean resMode)
  {
    // Returns null for null or empty params or a negative appId; appId 0 is accepted and maps to
    // the default from value.
    if ((params == null) || (params.size() <= 0))
      return null;
    if (appId < 0)
      return null;
    // keys are kept sorted so the signature is computed over a stable order
    TreeMap<String, String> sortedParams = new TreeMap<String, String>(new Comparator<String>()
    {
      public int compare(String left, String right)
      {
        return left.compareTo(right);
      }
    });
    // Caller values under from and v are always overwritten, res_mode only when resMode is true,
    // and format only when format is non-empty.
    sortedParams.putAll(params);
    String qucFrom = getQucFrom(appId);
    sortedParams.put("from", qucFrom);
    sortedParams.put("v", Utils.getVersionUA());
    if (resMode)
      sortedParams.put("res_mode", "1");
    if (!TextUtils.isEmpty(format))
      sortedParams.put("format", format);
    StringBuilder encodedParams = new StringBuilder();
    StringBuilder unsignedParams = new StringBuilder();
    Iterator<String> iterator = sortedParams.keySet().iterator();
    try
    {
      // Keys come out in ascending order, so with a={1} and b={x y} the signed text starts with
      // a=1b=x y while the query starts with a=1&b=x+y&.
      while (iterator.hasNext())
      {
        String key = iterator.next();
        String value = sortedParams.get(key);
        String encodedValue = URLEncoder.encode(value, "UTF-8");
        StringBuilder keyPrefix = new StringBuilder(key).append('=');
        // The signature uses raw, unencoded values with no separator between pairs.
        unsignedParams.append(new StringBuilder(keyPrefix).append(value));
        // Every pair ends with '&', so sig can be appended last without a separator check.
        encodedParams.append(new StringBuilder(keyPrefix).append(encodedValue)).append('&');
      }
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
      return null;
    }
    // The secret key is appended after the last pair and before hashing, so it never appears in
    // the URL.
    unsignedParams.append(getSecretKey());
    String sig = QiHooPayMd5Util.md5LowerCase(unsignedParams.toString());
    encodedParams.append("sig=").append(sig);
    LogUtil.d("TRACE_ACCOUNT", "RawParams=" + encodedParams.toString());
    // qucFrom is passed again so the from value also appears in clear after the encrypted part.
    return getPassportUrl(encodedParams.toString(), qucFrom);
  }

  public static String getPassportCaptcha(Map params, int appId, boolean resMode)
  {
    return getPassortUrlWithResMode(params, appId, "json", resMode);
  }

  private static String getPassportUrl(String params, String qucFrom)
  {
    String passportUrl = null;
    String encrypted = EncryptUtil.qucEncryptStr(params, getDesPrivateKey());
    // If encryption yields an empty string, null is returned instead of a URL.
    if (!TextUtils.isEmpty(encrypted))
    {
      passportUrl = QUC_PASSPORT_URL_PREFIX + encrypted + QUC_FROM + qucFrom;
      LogUtil.d(TAG, "passportUrl=" + passportUrl);
    }
    return passportUrl;
  }

  public static String getQucFrom(int appId)
  {
    // For example, appId 123 gives mpc_open_ms_123, while 0 or below gives mpc_open_ms_default.
    return appId > 0 ? getFromPrefix() + appId : getFromPrefix() + "default";
  }

  public static String getQucFrom(Context context)
  {
    return getQucFrom(Utils.getAppId(context));
  }

  private static String getSecretKey()
  {
    return ONLINE_SECRECT_KEY;
  }

  private static boolean isResModeUrl(String url)
  {
    boolean result = false;
    if (!TextUtils.isEmpty(url) && url.startsWith(QUC_PASSPORT_URL_PREFIX))
    {
      // The encrypted query sits between the prefix and the last &from=.
      int start = url.indexOf(QUC_PASSPORT_URL_PREFIX) + QUC_PASSPORT_URL_PREFIX.length();
      int end = url.lastIndexOf(QUC_FROM);
      if ((start > 0) && (end > 0) && (end > start))
      {
        String params = url.substring(start, end);
        LogUtil.d(TAG, "params=" + params);
        params = EncryptUtil.qucDecryptStr(params, getDesPrivateKey());
        LogUtil.d(TAG, "params=" + params);
        // Both neighbours are needed to match; this holds for URLs built here, because from always
        // sorts before res_mode and v after it.
        if (params.contains("&res_mode=1&"))
          result = true;
      }
    }
    return result;
  }
}
