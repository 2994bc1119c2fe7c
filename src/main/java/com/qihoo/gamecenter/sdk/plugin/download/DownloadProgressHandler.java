/*
 * Applies download events to the dialog, keyed by message code. Code 0 sets the bar's maximum, 1
 * updates the bar and percentage, 2 finalises the file, 3 hides the activity and 4 reports a
 * cancellation. The counts come from the dialog's maxProgress and currentProgress fields, not from
 * the message, so the sender must set them before posting.
 */
package com.qihoo.gamecenter.sdk.plugin.download;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.ToastUtils;

final class DownloadProgressHandler extends Handler
{
  final DownloadDlgView dialog;

  DownloadProgressHandler(DownloadDlgView paramDownloadDlgView)
  {
    this.dialog = paramDownloadDlgView;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 0:
      Logger.d("DownloadDlgView", "一共:" + this.dialog.maxProgress);
      this.dialog.progressBar.setMax(this.dialog.maxProgress);
      this.dialog.progressBar.setProgress(0);
      // The bar is reset to zero before the start hook runs.
      WanyouDownloadUtil.onDownloadStart();
      break;
    case 1:
      {
        Logger.d("DownloadDlgView", "已下载:" + this.dialog.currentProgress);
        this.dialog.progressBar.setProgress(this.dialog.currentProgress);
        // Integer division truncates: 357 of 1000 gives 35, not 36.
        int percent = this.dialog.currentProgress * 100 / this.dialog.maxProgress;
        this.dialog.progressText.setText("已下载：" + percent + "%");
        break;
      }
    case 2:
      {
        DownloadDlgView.resetDownloadState(this.dialog);
        DownloadDlgView.handleDownloadedFile(this.dialog);
        WanyouDownloadUtil.onDownloadEnd();
        this.dialog.onDownloadFinished();
        break;
      }
    case 3:
      // Skipped when the dialog's dismissed flag is set, so the activity is not hidden a second
      // time.
      if (!this.dialog.dismissed)
      {
        this.dialog.activity.setVisible(false);
        DownloadDlgView.onHidden(this.dialog);
      }
      break;
    case 4:
      ToastUtils.show(this.dialog.activity, AppInfoUtils.getAppName(), "已取消下载", Toast.LENGTH_LONG, Gravity.BOTTOM);
      DownloadDlgView.finishWithResult(this.dialog, "true");
      break;
    default:
      break;
    }
    super.handleMessage(paramMessage);
  }
}
