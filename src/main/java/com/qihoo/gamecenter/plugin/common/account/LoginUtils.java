/*
 * Builds the login request url by collecting form parameters in a map and handing it, with the app
 * id, to QucIntfUtil.getPassortUrl.
 */
package com.qihoo.gamecenter.plugin.common.account;

import android.text.TextUtils;

import com.qihoo.gamecenter.plugin.common.quc.QucIntf;
import com.qihoo.gamecenter.plugin.common.quc.QucIntfUtil;
import com.qihoo.gamecenter.plugin.common.utils.LogUtil;

import java.util.HashMap;

public class LoginUtils
{
  private static final String TAG = "LoginUtils";
  
  public static String getQucLoginUrl(String username, String password, String fields, boolean ignoreCaptcha, String captchaSc, String captchaUc, int appId)
  {
    LogUtil.d(TAG, "username=" + username);
    LogUtil.d(TAG, "fields=" + fields);
    LogUtil.d(TAG, "ignoreCaptcha=" + ignoreCaptcha);
    LogUtil.d(TAG, "sc=" + captchaSc);
    LogUtil.d(TAG, "uc=" + captchaUc);
    LogUtil.d(TAG, "appId=" + appId);
    HashMap params = new HashMap();
    params.put("method", QucIntf.METHOD_LOGIN);
    params.put("des", "0");
    // Captcha values are sent only when the captcha is not ignored and both sc and uc are
    // non-empty; otherwise ignore_captcha is sent alone.
    if (ignoreCaptcha)
    {
      params.put("ignore_captcha", "1");
    }
    else
    {
      params.put("ignore_captcha", "0");
      if ((!TextUtils.isEmpty(captchaSc)) && (!TextUtils.isEmpty(captchaUc)))
      {
        params.put("sc", captchaSc);
        params.put("uc", captchaUc);
      }
    }
    params.put("is_keep_alive", "1");
    params.put("username", username);
    params.put("password", password);
    // A null or empty fields value leaves the key out of the map entirely.
    if (!TextUtils.isEmpty(fields)) {
      params.put("fields", fields);
    }
    return QucIntfUtil.getPassortUrl(params, appId);
  }
}
