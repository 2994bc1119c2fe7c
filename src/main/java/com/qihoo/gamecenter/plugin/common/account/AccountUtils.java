/*
 * Static helpers for account handling: classifying and validating emails, phone numbers and user
 * names, reading installed package info and versions, and checking a service package's signing
 * keys. foundLegalPublicKey resolves the services that answer an intent. getAllPublicKey picks the
 * package among them and hashes each signing certificate's public key with getHash, and
 * toHexString turns the MD5 digest into uppercase hex for a case-insensitive comparison. Lookups
 * that fail are logged and mapped to null, false or -1 rather than thrown.
 */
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
  /**
   * Uppercase hex digits indexed by a nibble value from 0 to 15.
   */
  private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
  
  public static boolean foundLegalPublicKey(Context context, Intent intent, String packageName, String publicKey)
  {
    boolean found = false;
    PackageManager packageManager = context.getPackageManager();
    // Only services that resolve this intent are considered, so a package with the right key but
    // no matching service still yields false.
    List services = packageManager.queryIntentServices(intent, 0);
    String[] publicKeys = getAllPublicKey(packageManager, services, packageName);
    if (publicKeys != null)
    {
      // A null array, meaning no matching package or unreadable signatures, gives false; the
      // comparison ignores case because the hashes are uppercase.
      for (int i = -1 + publicKeys.length; i >= 0; i--)
      {
        if (publicKey.equalsIgnoreCase(publicKeys[i]))
        {
          LogUtil.d(TAG, "foundLegalPublicKey=" + publicKey);
          return true;
        }
      }
      return found;
    }
    return found;
  }
  
  public static int getAccountType(String account)
  {
    if (isEmail(account)) {
      return ACCOUNT_TYPE_EMAIL;
    }
    if (isPhoneNumValid(account)) {
      return ACCOUNT_TYPE_MOBILE;
    }
    return ACCOUNT_TYPE_NORMAL;
  }
  
  // Returns the MD5 hashes of the signing keys of the first service package named packageName
  public static String[] getAllPublicKey(PackageManager packageManager, List services, String packageName)
  {
    String[] publicKeys = null;
    String matchedPackage;
    if (services != null)
    {
      matchedPackage = null;
      // Each service's uid may be shared by several packages, so every package for that uid is
      // compared by name, ignoring case; the search stops at the first hit.
      for (int i = -1 + services.size(); i >= 0; i--)
      {
        String[] packages = packageManager.getPackagesForUid(((ResolveInfo)services.get(i)).serviceInfo.applicationInfo.uid);
        if (packages != null)
        {
          for (int j = -1 + packages.length; j >= 0; j--)
          {
            LogUtil.d(TAG, "package" + i + "|" + j + "=" + packages[j]);
            if (packageName.equalsIgnoreCase(packages[j]))
            {
              LogUtil.d(TAG, "包名匹配:" + packageName);
              matchedPackage = packageName;
              break;
            }
          }
        }
        if (matchedPackage != null) {
          break;
        }
      }
    }
    else
    {
      matchedPackage = null;
    }
    if (!TextUtils.isEmpty(matchedPackage))
    {
      try
      {
        PackageInfo packageInfo = packageManager.getPackageInfo(matchedPackage, PackageManager.GET_SIGNATURES);
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        // One hash per signature: an X.509 certificate is parsed from the signature bytes, and the
        // MD5 of its encoded public key is stored as 32 hex characters.
        int count = packageInfo.signatures.length;
        publicKeys = new String[count];
        for (int i = 0; i < count; i++)
        {
          PublicKey publicKey = ((X509Certificate)certificateFactory.generateCertificate(new ByteArrayInputStream(packageInfo.signatures[i].toByteArray()))).getPublicKey();
          publicKeys[i] = getHash(publicKey.getEncoded());
        }
      }
      catch (PackageManager.NameNotFoundException e)
      {
        LogUtil.d(TAG, matchedPackage + "包名找不到");
      }
      catch (CertificateException e)
      {
        // A failure here returns the array already allocated, with null in this slot and in every
        // later one.
        e.printStackTrace();
      }
    }
    return publicKeys;
  }
  
  public static int getAppStoreAccountServiceVersion(Context context)
  {
    int version = -1;
    PackageManager packageManager = context.getPackageManager();
    try
    {
      PackageInfo packageInfo = packageManager.getPackageInfo(AccountConstants.QIHOO_APPSTORE_PKG_NAME, PackageManager.GET_META_DATA);
      // Meta-data is read from the PackageInfo first, and from a separate getApplicationInfo call
      // only when that is missing; -1 means no package, no meta-data or no such key.
      if ((packageInfo != null) && (packageInfo.applicationInfo != null) && (packageInfo.applicationInfo.metaData != null))
      {
        version = packageInfo.applicationInfo.metaData.getInt(AccountConstants.QIHOO_ACCOUNT_SERVICE_VERSION_CODE, -1);
      }
      else
      {
        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(AccountConstants.QIHOO_APPSTORE_PKG_NAME, PackageManager.GET_META_DATA);
        if ((applicationInfo != null) && (applicationInfo.metaData != null)) {
          version = applicationInfo.metaData.getInt(AccountConstants.QIHOO_ACCOUNT_SERVICE_VERSION_CODE, -1);
        }
      }
    }
    catch (PackageManager.NameNotFoundException e)
    {
      LogUtil.d(TAG, AccountConstants.QIHOO_APPSTORE_PKG_NAME + "包名找不到");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return version;
  }
  
  public static String getFormalPhoneNum(String phoneNum)
  {
    if (phoneNum != null)
    {
      phoneNum = phoneNum.trim();
      // Trimming happens before the prefix is stripped, so " +8613912345678 " becomes
      // "13912345678". "+86 13912345678" keeps an inner space, has 12 characters and gives null.
      if (phoneNum.startsWith(CHS_PREFIX)) {
        phoneNum = phoneNum.substring(CHS_PREFIX.length());
      }
      // Only an 11-character string that starts with '1' and is all digits is returned; every
      // other input, including null, gives null.
      if (phoneNum.length() == PHONE_NUM_LEN)
      {
        if ((phoneNum.charAt(0) == '1') && (isDigitString(phoneNum))) {
          return phoneNum;
        }
        return null;
      }
    }
    return null;
  }
  
  public static int getGameBoxServiceVersion(Context context)
  {
    PackageManager packageManager = context.getPackageManager();
    try
    {
      PackageInfo packageInfo = packageManager.getPackageInfo(AccountConstants.QIHOO_GAMEBOX_NAME, 0);
      if (packageInfo != null) {
        // Returns -1 instead when the package is absent or the lookup throws.
        return packageInfo.versionCode;
      }
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return -1;
  }
  
  public static String getHash(String text)
  {
    // Uses the platform default charset to turn the text into bytes, so non-ASCII text hashes
    // according to that charset.
    return getHash(text.getBytes());
  }
  
  public static String getHash(byte[] bytes)
  {
    String hash;
    try
    {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update(bytes);
      hash = toHexString(digest.digest());
    }
    catch (NoSuchAlgorithmException e)
    {
      e.printStackTrace();
      // null only when the runtime offers no MD5 digest.
      hash = null;
    }
    return hash;
  }
  
  public static PackageInfo getPkgInfoFromApk(Context context, String apkPath)
  {
    // Parses an archive file rather than an installed package; the platform returns null when the
    // file cannot be parsed.
    return context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_CONFIGURATIONS);
  }
  
  public static PackageInfo getPkgInfoFromInstalled(Context context, String packageName)
  {
    PackageManager packageManager = context.getPackageManager();
    PackageInfo packageInfo = null;
    try
    {
      packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      LogUtil.d(TAG, packageName + "包名找不到");
    }
    return packageInfo;
  }
  
  public static boolean hasSpecialChar(String text)
  {
    boolean hasSpecial = false;
    // Stops at the first of the eight listed characters; an empty string gives false.
    for (char c : text.toCharArray())
    {
      if ((c == '=') || (c == '%') || (c == '<') || (c == '>') || (c == '\'') || (c == '"') || (c == '&') || (c == '^'))
      {
        hasSpecial = true;
        break;
      }
    }
    return hasSpecial;
  }
  
  public static boolean isDigitString(String text)
  {
    if (TextUtils.isEmpty(text)) {
      return false;
    }
    for (int i = -1 + text.length(); i >= 0; i--) {
      // Character.isDigit accepts any Unicode decimal digit, not only ASCII 0 to 9; null and empty
      // strings give false.
      if (!Character.isDigit(text.charAt(i))) {
        return false;
      }
    }
    return true;
  }
  
  public static boolean isEmail(String text)
  {
    return Pattern.matches(EMAIL_REGEX, text);
  }
  
  public static boolean isPhoneNumValid(String phoneNum)
  {
    return !TextUtils.isEmpty(getFormalPhoneNum(phoneNum));
  }
  
  public static boolean isPkgInstalled(Context context, String packageName)
  {
    boolean installed = false;
    PackageManager packageManager = context.getPackageManager();
    PackageInfo packageInfo = null;
    try
    {
      packageInfo = packageManager.getPackageInfo(packageName, 0);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      LogUtil.d(TAG, packageName + "包名找不到");
    }
    if (packageInfo != null)
    {
      LogUtil.d(TAG, packageName + "已安装!!");
      installed = true;
    }
    return installed;
  }
  
  public static boolean isQihooAppStoreInstalled(Context context)
  {
    return isPkgInstalled(context, AccountConstants.QIHOO_APPSTORE_PKG_NAME);
  }
  
  public static boolean isQucUserNameWithoutChinese(String name)
  {
    // Letters, digits, underscore and dot, at least one character.
    return Pattern.matches(QUC_USER_NAME_WITHOUT_CHINESE_REGEX, name);
  }
  
  public static boolean isUserNameWhichAllowChinese(String name)
  {
    // The same set plus CJK characters U+4E00 to U+9FA5; the anchors repeat what Pattern.matches
    // already requires.
    return Pattern.matches(USER_NAME_WHICH_ALLOW_CHINESE_REGEX, name);
  }
  
  public static boolean isUserNameWithoutChinese(String name)
  {
    // ASCII letters and digits only; empty names never match.
    return Pattern.matches(USER_NAME_WITHOUT_CHINESE_REGEX, name);
  }
  
  public static String toHexString(byte[] bytes)
  {
    StringBuilder hex = new StringBuilder(2 * bytes.length);
    for (int i = 0; i < bytes.length; i++)
    {
      // Masking before the shift keeps negative bytes in range: byte -1 gives 0xF0 >>> 4 = 15 and
      // then 0xF, so "FF", while 0x0A gives "0A".
      hex.append(HEX_DIGITS[((0xF0 & bytes[i]) >>> 4)]);
      hex.append(HEX_DIGITS[(0xF & bytes[i])]);
    }
    return hex.toString();
  }
}
