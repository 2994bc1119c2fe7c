package com.qihoo.gamecenter.plugin.common.account;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.qihoo.gamecenter.plugin.common.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.regex.Pattern;

public class AccountUtils
{
  private static final String CHS_PREFIX = "+86";
  private static final String EMAIL_REGEX = "^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$";
  private static final int PHONE_NUM_LEN = 11;
  private static final String QUC_USER_NAME_WITHOUT_CHINESE_REGEX = "[a-z0-9A-Z_.]+";
  private static final String TAG = "AccountUtils";
  private static final String USER_NAME_WHICH_ALLOW_CHINESE_REGEX = "^[0-9a-zA-Z\\u4e00-\\u9fa5_.]+$";
  private static final String USER_NAME_WITHOUT_CHINESE_REGEX = "[a-z0-9A-Z]+";
  public static final int ACCOUNT_TYPE_EMAIL = 1;
  public static final int ACCOUNT_TYPE_MOBILE = 2;
  public static final int ACCOUNT_TYPE_NORMAL = 4;
  private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
  
  public static boolean foundLegalPublicKey(Context paramContext, Intent paramIntent, String paramString1, String paramString2)
  {
    boolean bool = false;
    PackageManager localPackageManager = paramContext.getPackageManager();
    List localList = localPackageManager.queryIntentServices(paramIntent, 0);
    String[] arrayOfString = getAllPublicKey(localPackageManager, localList, paramString1);
    if (arrayOfString != null)
    {
      for (int j = -1 + arrayOfString.length; j >= 0; j--)
      {
        if (paramString2.equalsIgnoreCase(arrayOfString[j]))
        {
          LogUtil.d("AccountUtils", "foundLegalPublicKey=" + paramString2);
          return true;
        }
      }
      return bool;
    }
    return bool;
  }
  
  public static int getAccountType(String paramString)
  {
    if (isEmail(paramString)) {
      return 1;
    }
    if (isPhoneNumValid(paramString)) {
      return 2;
    }
    return 4;
  }
  
  // Returns the MD5 hashes of the signing keys of the first service package named paramString
  public static String[] getAllPublicKey(PackageManager paramPackageManager, List paramList, String paramString)
  {
    String[] arrayOfString = null;
    String str2;
    if (paramList != null)
    {
      str2 = null;
      for (int n = -1 + paramList.size(); n >= 0; n--)
      {
        String[] arrayOfString2 = paramPackageManager.getPackagesForUid(((ResolveInfo)paramList.get(n)).serviceInfo.applicationInfo.uid);
        if (arrayOfString2 != null)
        {
          for (int i1 = -1 + arrayOfString2.length; i1 >= 0; i1--)
          {
            LogUtil.d("AccountUtils", "package" + n + "|" + i1 + "=" + arrayOfString2[i1]);
            if (paramString.equalsIgnoreCase(arrayOfString2[i1]))
            {
              LogUtil.d("AccountUtils", "包名匹配:" + paramString);
              str2 = paramString;
              break;
            }
          }
        }
        if (str2 != null) {
          break;
        }
      }
    }
    else
    {
      str2 = null;
    }
    if (!TextUtils.isEmpty(str2))
    {
      try
      {
        PackageInfo localPackageInfo = paramPackageManager.getPackageInfo(str2, 64);
        CertificateFactory localCertificateFactory = CertificateFactory.getInstance("X.509");
        int j = localPackageInfo.signatures.length;
        arrayOfString = new String[j];
        for (int k = 0; k < j; k++)
        {
          PublicKey localPublicKey = ((X509Certificate)localCertificateFactory.generateCertificate(new ByteArrayInputStream(localPackageInfo.signatures[k].toByteArray()))).getPublicKey();
          arrayOfString[k] = getHash(localPublicKey.getEncoded());
        }
      }
      catch (PackageManager.NameNotFoundException localNameNotFoundException)
      {
        LogUtil.d("AccountUtils", str2 + "包名找不到");
      }
      catch (CertificateException localCertificateException)
      {
        localCertificateException.printStackTrace();
      }
    }
    return arrayOfString;
  }
  
  public static int getAppStoreAccountServiceVersion(Context paramContext)
  {
    int i = -1;
    PackageManager localPackageManager = paramContext.getPackageManager();
    try
    {
      PackageInfo localPackageInfo = localPackageManager.getPackageInfo("com.qihoo.appstore", 128);
      if ((localPackageInfo != null) && (localPackageInfo.applicationInfo != null) && (localPackageInfo.applicationInfo.metaData != null))
      {
        i = localPackageInfo.applicationInfo.metaData.getInt("ACCOUNT_SERVICE_VERSION_CODE", -1);
      }
      else
      {
        ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo("com.qihoo.appstore", 128);
        if ((localApplicationInfo != null) && (localApplicationInfo.metaData != null)) {
          i = localApplicationInfo.metaData.getInt("ACCOUNT_SERVICE_VERSION_CODE", -1);
        }
      }
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      LogUtil.d("AccountUtils", "com.qihoo.appstore包名找不到");
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return i;
  }
  
  public static String getFormalPhoneNum(String paramString)
  {
    if (paramString != null)
    {
      paramString = paramString.trim();
      if (paramString.startsWith("+86")) {
        paramString = paramString.substring("+86".length());
      }
      if (paramString.length() == 11)
      {
        if ((paramString.charAt(0) == '1') && (isDigitString(paramString))) {
          return paramString;
        }
        return null;
      }
    }
    return null;
  }
  
  public static int getGameBoxServiceVersion(Context paramContext)
  {
    PackageManager localPackageManager = paramContext.getPackageManager();
    try
    {
      PackageInfo localPackageInfo = localPackageManager.getPackageInfo("com.qihoo.gamecenter", 0);
      if (localPackageInfo != null) {
        return localPackageInfo.versionCode;
      }
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      localNameNotFoundException.printStackTrace();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return -1;
  }
  
  public static String getHash(String paramString)
  {
    return getHash(paramString.getBytes());
  }
  
  public static String getHash(byte[] paramArrayOfByte)
  {
    String localObject;
    try
    {
      MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
      localMessageDigest.update(paramArrayOfByte);
      localObject = toHexString(localMessageDigest.digest());
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
    {
      localNoSuchAlgorithmException.printStackTrace();
      localObject = null;
    }
    return localObject;
  }
  
  public static PackageInfo getPkgInfoFromApk(Context paramContext, String paramString)
  {
    return paramContext.getPackageManager().getPackageArchiveInfo(paramString, 16384);
  }
  
  public static PackageInfo getPkgInfoFromInstalled(Context paramContext, String paramString)
  {
    PackageManager localPackageManager = paramContext.getPackageManager();
    PackageInfo localPackageInfo = null;
    try
    {
      localPackageInfo = localPackageManager.getPackageInfo(paramString, 16384);
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      LogUtil.d("AccountUtils", paramString + "包名找不到");
    }
    return localPackageInfo;
  }
  
  public static boolean hasSpecialChar(String paramString)
  {
    boolean bool = false;
    for (char c : paramString.toCharArray())
    {
      if ((c == '=') || (c == '%') || (c == '<') || (c == '>') || (c == '\'') || (c == '"') || (c == '&') || (c == '^'))
      {
        bool = true;
        break;
      }
    }
    return bool;
  }
  
  public static boolean isDigitString(String paramString)
  {
    if (TextUtils.isEmpty(paramString)) {
      return false;
    }
    for (int i = -1 + paramString.length(); i >= 0; i--) {
      if (!Character.isDigit(paramString.charAt(i))) {
        return false;
      }
    }
    return true;
  }
  
  public static boolean isEmail(String paramString)
  {
    return Pattern.matches("^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$", paramString);
  }
  
  public static boolean isPhoneNumValid(String paramString)
  {
    return !TextUtils.isEmpty(getFormalPhoneNum(paramString));
  }
  
  public static boolean isPkgInstalled(Context paramContext, String paramString)
  {
    boolean bool = false;
    PackageManager localPackageManager = paramContext.getPackageManager();
    PackageInfo localObject = null;
    try
    {
      localObject = localPackageManager.getPackageInfo(paramString, 0);
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      LogUtil.d("AccountUtils", paramString + "包名找不到");
    }
    if (localObject != null)
    {
      LogUtil.d("AccountUtils", paramString + "已安装!!");
      bool = true;
    }
    return bool;
  }
  
  public static boolean isQihooAppStoreInstalled(Context paramContext)
  {
    return isPkgInstalled(paramContext, "com.qihoo.appstore");
  }
  
  public static boolean isQucUserNameWithoutChinese(String paramString)
  {
    return Pattern.matches("[a-z0-9A-Z_.]+", paramString);
  }
  
  public static boolean isUserNameWhichAllowChinese(String paramString)
  {
    return Pattern.matches("^[0-9a-zA-Z\\u4e00-\\u9fa5_.]+$", paramString);
  }
  
  public static boolean isUserNameWithoutChinese(String paramString)
  {
    return Pattern.matches("[a-z0-9A-Z]+", paramString);
  }
  
  public static String toHexString(byte[] paramArrayOfByte)
  {
    StringBuilder localStringBuilder = new StringBuilder(2 * paramArrayOfByte.length);
    for (int i = 0; i < paramArrayOfByte.length; i++)
    {
      localStringBuilder.append(HEX_DIGITS[((0xF0 & paramArrayOfByte[i]) >>> 4)]);
      localStringBuilder.append(HEX_DIGITS[(0xF & paramArrayOfByte[i])]);
    }
    return localStringBuilder.toString();
  }
}
