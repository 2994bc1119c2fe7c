package com.qihoo.gamecenter.plugin.common.account;

import android.text.TextUtils;

import com.qihoo.gamecenter.plugin.common.quc.QucIntfUtil;
import com.qihoo.gamecenter.plugin.common.utils.LogUtil;

import java.util.HashMap;

public class LoginUtils
{
  private static final String TAG = "LoginUtils";
  
  public static String getQucLoginUrl(String paramString1, String paramString2, String paramString3, boolean paramBoolean, String paramString4, String paramString5, int paramInt)
  {
    LogUtil.d("LoginUtils", "username=" + paramString1);
    LogUtil.d("LoginUtils", "fields=" + paramString3);
    LogUtil.d("LoginUtils", "ignoreCaptcha=" + paramBoolean);
    LogUtil.d("LoginUtils", "sc=" + paramString4);
    LogUtil.d("LoginUtils", "uc=" + paramString5);
    LogUtil.d("LoginUtils", "appId=" + paramInt);
    HashMap localHashMap = new HashMap();
    localHashMap.put("method", "UserIntf.login");
    localHashMap.put("des", "0");
    if (paramBoolean)
    {
      localHashMap.put("ignore_captcha", "1");
    }
    else
    {
      localHashMap.put("ignore_captcha", "0");
      if ((!TextUtils.isEmpty(paramString4)) && (!TextUtils.isEmpty(paramString5)))
      {
        localHashMap.put("sc", paramString4);
        localHashMap.put("uc", paramString5);
      }
    }
    localHashMap.put("is_keep_alive", "1");
    localHashMap.put("username", paramString1);
    localHashMap.put("password", paramString2);
    if (!TextUtils.isEmpty(paramString3)) {
      localHashMap.put("fields", paramString3);
    }
    return QucIntfUtil.getPassortUrl(localHashMap, paramInt);
  }
}
