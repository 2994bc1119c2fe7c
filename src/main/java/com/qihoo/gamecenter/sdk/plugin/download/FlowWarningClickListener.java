/*
 * Handles the two warning buttons. "Later" closes with result "true". "Continue" replaces the
 * activity's content with a new download dialog built from the same activity and intent, and
 * leaves the activity open.
 */
package com.qihoo.gamecenter.sdk.plugin.download;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class FlowWarningClickListener
  implements View.OnClickListener
{
  final FlowWarningDlgView dialog;

  FlowWarningClickListener(FlowWarningDlgView paramFlowWarningDlgView)
  {
    this.dialog = paramFlowWarningDlgView;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Buttons are matched by reference, so their ids play no part here.
    if (this.dialog.laterButton == paramView)
    {
      FlowWarningDlgView.finishWithResult(this.dialog, "true");
      return;
    }
    if (this.dialog.continueButton == paramView)
    {
      Activity localActivity = this.dialog.activity;
      Intent localIntent = this.dialog.intent;
      DownloadDlgView localDownloadDlgView = new DownloadDlgView(localActivity, localIntent);
      localActivity.setContentView(localDownloadDlgView);
    }
  }
}
