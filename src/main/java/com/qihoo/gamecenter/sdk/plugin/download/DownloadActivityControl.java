/*
 * Shows the download activity's first screen. On create it reads the network type and sets the
 * activity's content to either the download dialog view or the mobile-data warning view. When the
 * type is below 1, it runs a connectivity check first. Back presses and a missing network each
 * report a string through the host activity's callback and then finish the activity.
 */
package com.qihoo.gamecenter.sdk.plugin.download;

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

final class DownloadActivityControl extends BaseActivityControl
{
  /**
   * Set by onCreateControl as the activity's content. It stays null when the activity finishes for
   * lack of network.
   */
  private View dialogView;
  /**
   * Supplies the activity and the launching intent that every dialog view here is built from.
   */
  final DownloadActivity owner;

  public DownloadActivityControl(DownloadActivity paramDownloadActivity, ActivityControlInterface paramActivityControlInterface)
  {
    super(paramActivityControlInterface);
    this.owner = paramDownloadActivity;
  }

  @Override
  public final void onActivityResultControl(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResultControl(requestCode, resultCode, data);
  }

  @Override
  public final void onBackPressedControl()
  {
    super.onBackPressedControl();
    ((ActivityInitInterface)this.owner.activity).execCallback("false");
    this.owner.activity.finish();
  }

  @Override
  public final void onCreateControl(Bundle savedInstanceState)
  {
    super.onCreateControl(savedInstanceState);
    int networkType = AppInfoUtils.getNetworkType(this.owner.activity);
    // Type 1 opens the download view at once. Types 2 and up show the warning first, and its
    // continue button swaps in the same download view.
    if (networkType == 1)
    {
      this.dialogView = new DownloadDlgView(this.owner.activity, this.owner.intent);
      this.owner.activity.setContentView(this.dialogView);
      return;
    }
    if (networkType >= 2)
    {
      this.dialogView = new FlowWarningDlgView(this.owner.activity, this.owner.intent);
      this.owner.activity.setContentView(this.dialogView);
      return;
    }
    // Reached only for types below 1. The not-connected message is passed to the check.
    boolean connected = AppInfoUtils.checkNetwork(this.owner.activity, DispatchTask.getString(StringKeys.network_not_connected), null);
    if (connected)
    {
      this.dialogView = new DownloadDlgView(this.owner.activity, this.owner.intent);
      this.owner.activity.setContentView(this.dialogView);
      return;
    }
    Logger.d("DownloadWanyouDlgLayer", new Object[] { "net work inavailable return" });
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
