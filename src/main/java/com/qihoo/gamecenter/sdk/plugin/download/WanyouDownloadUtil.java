package com.qihoo.gamecenter.sdk.plugin.download;

import android.content.Context;

import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;

import java.io.File;

/**
 * The companion app (Wanyou): its downloaded APK, kept in the SDK's storage folder once complete.
 */
public final class WanyouDownloadUtil
{
  private static boolean downloading;

  static File getApkFile()
  {
    return new File(AppInfoUtils.getSdkStoragePath("wanyou.apk"));
  }

  /** True once a download has ended with the whole APK in place. */
  public static boolean isDownloadComplete(Context paramContext)
  {
    return !downloading && getApkFile().exists();
  }

  public static void onDownloadStart()
  {
    downloading = true;
  }

  public static void onDownloadEnd()
  {
    downloading = false;
  }
}
