/*
 * Handles clicks on the download dialog. It stops the download through the dialog's static helpers
 * and shows a cancelled toast unless the download is already complete. It then closes with result
 * "true".
 */
package com.qihoo.gamecenter.sdk.plugin.download;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.ToastUtils;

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
    // Only the cancel button reacts. Clicks on any other view do nothing.
    if (this.dialog.cancelButton == paramView)
    {
      DownloadDlgView.cancelDownload(this.dialog);
      if (!WanyouDownloadUtil.isDownloadComplete(this.dialog.mContext))
      {
        ToastUtils.show(this.dialog.activity, AppInfoUtils.getAppName(), "已取消下载", Toast.LENGTH_LONG, Gravity.BOTTOM);
      }
      DownloadDlgView.finishWithResult(this.dialog, "true");
    }
  }
}
