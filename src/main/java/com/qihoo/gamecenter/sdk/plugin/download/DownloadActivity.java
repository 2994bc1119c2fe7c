package com.qihoo.gamecenter.sdk.plugin.download;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.plugin.BaseActivityControl;

/**
 * The companion-app download screen (function code 68, AppInfoUtils.startDownloadInstallWanyou):
 * the host activity and its intent, for DownloadActivityControl and the views it shows.
 */
public final class DownloadActivity
{
  final Activity activity;
  final Intent intent;

  private DownloadActivity(Activity paramActivity, Intent paramIntent)
  {
    this.activity = paramActivity;
    this.intent = paramIntent;
  }

  public static BaseActivityControl createControl(ContainerActivity paramContainerActivity, Intent paramIntent)
  {
    return new DownloadActivityControl(new DownloadActivity(paramContainerActivity, paramIntent), paramContainerActivity);
  }
}
