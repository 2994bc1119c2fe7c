package com.qihoo.gamecenter.sdk.plugin.download;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.ToastUtils;

/**
 * Handles only the cancel button. Clicks from any other view are ignored.
 */
final class DownloadClickListener implements View.OnClickListener
{
  final DownloadDlgView dialog;

  DownloadClickListener(DownloadDlgView paramDownloadDlgView)
  {
    this.dialog = paramDownloadDlgView;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (this.dialog.cancelButton == paramView)
    {
      DownloadDlgView.cancelDownload(this.dialog);
      // Cancel happens first. The toast then appears only if the download had not already
      // completed, but the activity finishes with "true" either way.
      if (!WanyouDownloadUtil.isDownloadComplete(this.dialog.mContext))
      {
        ToastUtils.show(this.dialog.activity, AppInfoUtils.getAppName(), "已取消下载", 1, 80);
      }
      DownloadDlgView.finishWithResult(this.dialog, "true");
    }
  }
}
