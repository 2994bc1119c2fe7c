/*
 * Receives the result of the dialog's install query. On "true" with a network available, it resets
 * state, zeroes the progress display, shows the activity and starts the download. Any other
 * result, or "true" without a network, closes the dialog with result "true".
 */
package com.qihoo.gamecenter.sdk.plugin.download;


import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.DispatchTask;
import com.qihoo.gamecenter.sdk.plugin.StringKeys;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

final class DownloadQueryCallback
  implements IDispatcherCallback
{
  final DownloadDlgView dialog;

  DownloadQueryCallback(DownloadDlgView paramDownloadDlgView)
  {
    this.dialog = paramDownloadDlgView;
  }

  @Override
  public final void onFinished(String paramString)
  {
    Logger.d("DownloadDlgView", new Object[] { "startQueryInstallWanyouDlg res = ", paramString });
    // A null result takes the else branch, because the literal is the receiver of equals.
    if ("true".equals(paramString))
    {
      if (AppInfoUtils.isNetworkAvailable(this.dialog.mContext))
      {
        DownloadDlgView.resetDownloadState(this.dialog);
        this.dialog.progressBar.setProgress(0);
        this.dialog.progressText.setText("已下载：0%");
        this.dialog.activity.setVisible(true);
        this.dialog.startDownload();
      }
      else
      {
        // The check runs before the dialog closes.
        AppInfoUtils.checkNetwork(this.dialog.mContext, DispatchTask.getString(StringKeys.network_not_connected), null);
        DownloadDlgView.finishWithResult(this.dialog, "true");
        Logger.d("DownloadDlgView", new Object[] { "net work inavailable return" });
      }
    }
    else
    {
      DownloadDlgView.finishWithResult(this.dialog, "true");
    }
  }
}
