/*
 * Runs the dialog's static downloadFile on a separate thread. The trailing super.run() does
 * nothing, since no Runnable was given.
 */
package com.qihoo.gamecenter.sdk.plugin.download;

final class DownloadThread extends Thread
{
  final DownloadDlgView dialog;

  DownloadThread(DownloadDlgView paramDownloadDlgView)
  {
    this.dialog = paramDownloadDlgView;
  }

  @Override
  public final void run()
  {
    DownloadDlgView.downloadFile(this.dialog);
    super.run();
  }
}
