package com.qihoo.gamecenter.sdk.plugin.download;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.DispatchTask;
import com.qihoo.gamecenter.sdk.plugin.StringKeys;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

/**
 * Reacts to the install-query result. Only the exact string "true" continues; null or any other
 * value finishes the activity with "true".
 */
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
    Object[] arrayOfObject = new Object[2];
    arrayOfObject[0] = "startQueryInstallWanyouDlg res = ";
    arrayOfObject[1] = paramString;
    Logger.d("DownloadDlgView", arrayOfObject);
    if ("true".equals(paramString))
    {
      boolean connected = AppInfoUtils.isNetworkAvailable(this.dialog.mContext);
      if (connected)
      {
        // Reset state and zero the bar and label before showing the activity again, so stale
        // progress never appears before startDownload.
        DownloadDlgView.resetDownloadState(this.dialog);
        ProgressBar localProgressBar = this.dialog.progressBar;
        int progress = 0;
        localProgressBar.setProgress(progress);
        TextView localTextView = this.dialog.progressText;
        String progressLabel = "已下载：0%";
        localTextView.setText(progressLabel);
        this.dialog.activity.setVisible(true);
        this.dialog.startDownload();
      }
      else
      {
        // Without a network, the activity still finishes with "true" after the network notice.
        AppInfoUtils.checkNetwork(this.dialog.mContext, DispatchTask.getString(StringKeys.network_not_connected), null);
        DownloadDlgView.finishWithResult(this.dialog, "true");
        Object[] arrayOfObject1 = new Object[1];
        arrayOfObject1[0] = "net work inavailable return";
        Logger.d("DownloadDlgView", arrayOfObject1);
      }
    }
    else
    {
      DownloadDlgView.finishWithResult(this.dialog, "true");
    }
  }
}
