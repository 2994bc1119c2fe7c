package com.qihoo.gamecenter.sdk.plugin.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.plugin.BaseActivityControl;
import com.qihoo.gamecenter.sdk.plugin.DispatchTask;
import com.qihoo.gamecenter.sdk.plugin.StringKeys;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

/**
 * Chooses the first screen from the network type when the download activity is created.
 */
final class DownloadActivityControl extends BaseActivityControl
{
  private View dialogView;
  final DownloadActivity owner;

  public DownloadActivityControl(DownloadActivity paramDownloadActivity, ActivityControlInterface paramActivityControlInterface)
  {
    super(paramActivityControlInterface);
    this.owner = paramDownloadActivity;
  }

  @Override
  public final void onActivityResultControl(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResultControl(paramInt1, paramInt2, paramIntent);
  }

  @Override
  public final void onBackPressedControl()
  {
    super.onBackPressedControl();
    ((ActivityInitInterface)this.owner.activity).execCallback("false");
    this.owner.activity.finish();
  }

  @Override
  public final void onCreateControl(Bundle paramBundle)
  {
    super.onCreateControl(paramBundle);
    int networkType = AppInfoUtils.getNetworkType((Context)this.owner.activity);
    // Type 1 goes straight to the download dialog without any warning.
    if (networkType == 1)
    {
      View localView1 = new DownloadDlgView(this.owner.activity, this.owner.intent);
      this.dialogView = localView1;
      Activity localActivity1 = this.owner.activity;
      View localView2 = this.dialogView;
      localActivity1.setContentView(localView2);
      return;
    }
    // Types 2 and up show the mobile-data warning first. Continuing from it swaps in the download
    // dialog.
    if (networkType >= 2)
    {
      View localView3 = new FlowWarningDlgView(this.owner.activity, this.owner.intent);
      this.dialogView = localView3;
      Activity localActivity3 = this.owner.activity;
      View localView4 = this.dialogView;
      localActivity3.setContentView(localView4);
      return;
    }
    // Any type below 1 falls through to checkNetwork. A true result still opens the download
    // dialog.
    boolean connected = AppInfoUtils.checkNetwork(this.owner.activity, DispatchTask.getString(StringKeys.network_not_connected), null);
    if (connected)
    {
      View localView5 = new DownloadDlgView(this.owner.activity, this.owner.intent);
      this.dialogView = localView5;
      Activity localActivity2 = this.owner.activity;
      View localView6 = this.dialogView;
      localActivity2.setContentView(localView6);
      return;
    }
    String str = "DownloadWanyouDlgLayer";
    Object[] arrayOfObject = new Object[1];
    Object localObject = "net work inavailable return";
    arrayOfObject[0] = localObject;
    Logger.d(str, arrayOfObject);
    // Without a network it answers "true", as the install query does, and finishes.
    ((ActivityInitInterface)this.owner.activity).execCallback("true");
    this.owner.activity.finish();
  }

  @Override
  public final void onPauseControl()
  {
    super.onPauseControl();
  }
}
