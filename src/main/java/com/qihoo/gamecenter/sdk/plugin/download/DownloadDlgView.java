/*
 * Builds the download box in code and starts the fetch from the constructor. downloadFile runs on
 * DownloadThread and reports each stage to the handler as a message code. It shares maxProgress,
 * currentProgress and cancelled with the UI thread. The install query's answer goes to
 * DownloadQueryCallback, and finishWithResult returns a string to the caller before closing the
 * activity.
 */
package com.qihoo.gamecenter.sdk.plugin.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.plugin.common.http.HttpExecutor;
import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.DispatchTask;
import com.qihoo.gamecenter.sdk.plugin.StringKeys;
import com.qihoo.gamecenter.sdk.plugin.image.ImageLoader2;
import com.qihoo.gamecenter.sdk.plugin.register.view.ConfirmDialog;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Downloads the companion app as soon as it is shown: a centred box with a progress bar, the
 * percentage and a cancel button. DownloadThread fetches the APK and DownloadProgressHandler shows
 * each step. The finished file goes to the package installer; the activity then hides, and the
 * install query asks whether to download again (DownloadQueryCallback).
 */
public class DownloadDlgView extends RelativeLayout
{
  private static final String APK_URL = "http://dl.service.example/wanyou.apk";

  Button cancelButton;
  Activity activity;
  Context mContext;
  ProgressBar progressBar;
  TextView progressText;
  /**
   * maxProgress is the response's content length, which HttpURLConnection gives as -1 when the
   * size is unknown. currentProgress counts bytes written so far.
   */
  int maxProgress;
  int currentProgress;
  boolean dismissed;
  /**
   * volatile because cancelDownload sets it from the UI thread while the download loop reads it on
   * every pass.
   */
  private volatile boolean cancelled;
  private final String pluginKey;
  /**
   * Codes sent to it: 0 once the length is known, 1 after each chunk, 2 when the APK is in place,
   * 3 from onDownloadFinished, 4 on failure.
   */
  private final Handler handler = new DownloadProgressHandler(this);

  public DownloadDlgView(Activity paramActivity, Intent paramIntent)
  {
    super(paramActivity);
    this.activity = paramActivity;
    this.mContext = paramActivity;
    this.pluginKey = DeviceUtils.getPluginKey(paramIntent);
    ImageLoader2 localImageLoader = ImageLoader2.getInstance(paramActivity);
    // On mdpi screens the button images come from the "Mdpi/" subfolder.
    String imageDir = Utils.isMDpi(paramActivity) ? "Mdpi/" : "";
    setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
    // -1 is MATCH_PARENT and 17 is CENTER, so the box sits in the middle of a full-screen layout.
    setGravity(17);
    LinearLayout localLinearLayout = new LinearLayout(paramActivity);
    localLinearLayout.setOrientation(1);
    int padding = Utils.dip2px(paramActivity, 16.0F);
    localLinearLayout.setPadding(padding, padding, padding, padding);
    localImageLoader.setBackground(localLinearLayout, "login_bg.9.png", this.pluginKey);
    // The horizontal style gives a determinate bar rather than a spinner.
    this.progressBar = new ProgressBar(paramActivity, null, android.R.attr.progressBarStyleHorizontal);
    localLinearLayout.addView(this.progressBar, new LinearLayout.LayoutParams(Utils.dip2px(paramActivity, 288.0F), -2));
    this.progressText = new TextView(paramActivity);
    this.progressText.setTextColor(Color.parseColor("#5e5e5e"));
    this.progressText.setTextSize(1, 14.0F);
    this.progressText.setText("已下载：0%");
    localLinearLayout.addView(this.progressText);
    this.cancelButton = new Button(paramActivity);
    this.cancelButton.setText(DispatchTask.getString(StringKeys.cancel));
    this.cancelButton.setTextSize(1, 14.0F);
    localImageLoader.setStateBackground(this.cancelButton, imageDir + "known_btn_normal.9.png", imageDir + "known_btn_press.9.png", null, this.pluginKey);
    this.cancelButton.setOnClickListener(new DownloadClickListener(this));
    localLinearLayout.addView(this.cancelButton, new LinearLayout.LayoutParams(-1, Utils.dip2px(paramActivity, 40.0F)));
    addView(localLinearLayout);
    // The fetch starts here, so creating the view is enough to begin downloading.
    startDownload();
  }

  /** Starts over: the old APK goes, and DownloadThread fetches a new one. */
  void startDownload()
  {
    // The old APK is deleted first. isDownloadComplete checks only that the file exists, so an
    // earlier file could otherwise pass for a finished one.
    WanyouDownloadUtil.getApkFile().delete();
    new DownloadThread(this).start();
  }

  /** Runs on DownloadThread: the APK goes to a part file that becomes the APK when complete. */
  static void downloadFile(DownloadDlgView paramDownloadDlgView)
  {
    File apk = WanyouDownloadUtil.getApkFile();
    // Bytes go to the ".part" file, and the APK name appears only through the rename after a full
    // download.
    File part = new File(apk.getPath() + ".part");
    try
    {
      part.getParentFile().mkdirs();
      HttpURLConnection conn = HttpExecutor.open(APK_URL);
      paramDownloadDlgView.maxProgress = conn.getContentLength();
      paramDownloadDlgView.handler.sendEmptyMessage(0);
      try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part))
      {
        byte[] buffer = new byte[8192];
        int n;
        // cancelled is checked before each read, so a cancel stops within one 8192-byte buffer.
        // read returns -1 at the end of the stream.
        while (!paramDownloadDlgView.cancelled && (n = in.read(buffer)) != -1)
        {
          out.write(buffer, 0, n);
          // Three full reads bring it to 24576.
          paramDownloadDlgView.currentProgress += n;
          paramDownloadDlgView.handler.sendEmptyMessage(1);
        }
      }
      // The rename is tried only when not cancelled. A cancel or a failed rename falls through to
      // the cleanup below.
      if (!paramDownloadDlgView.cancelled && part.renameTo(apk))
      {
        paramDownloadDlgView.handler.sendEmptyMessage(2);
        return;
      }
    }
    catch (Exception localException)
    {
      Logger.e("DownloadDlgView", "download " + APK_URL, localException);
    }
    // Reached on cancel, exception or failed rename, and leaves no partial file. Code 4 is sent
    // only when not cancelled, so a user's cancel never shows as an error.
    part.delete();
    if (!paramDownloadDlgView.cancelled)
      paramDownloadDlgView.handler.sendEmptyMessage(4);
  }

  static void cancelDownload(DownloadDlgView paramDownloadDlgView)
  {
    paramDownloadDlgView.cancelled = true;
  }

  static void resetDownloadState(DownloadDlgView paramDownloadDlgView)
  {
    // Must run before a new start, because a cancelled flag still true would end the next loop at
    // once.
    paramDownloadDlgView.cancelled = false;
    paramDownloadDlgView.currentProgress = 0;
  }

  /** Hands the APK to the package installer. */
  static void handleDownloadedFile(DownloadDlgView paramDownloadDlgView)
  {
    Intent localIntent = new Intent(Intent.ACTION_VIEW);
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // The package-archive MIME type on a file Uri makes the system open the APK in its installer.
    localIntent.setDataAndType(Uri.fromFile(WanyouDownloadUtil.getApkFile()), "application/vnd.android.package-archive");
    paramDownloadDlgView.activity.startActivity(localIntent);
  }

  /** The installer is in front: the activity hides. */
  void onDownloadFinished()
  {
    this.handler.sendEmptyMessage(3);
  }

  /** The install query: back from the installer, the user may download again ("true"). */
  static void onHidden(DownloadDlgView paramDownloadDlgView)
  {
    IDispatcherCallback query = new DownloadQueryCallback(paramDownloadDlgView);
    ConfirmDialog localConfirmDialog = new ConfirmDialog(paramDownloadDlgView.activity, paramDownloadDlgView.pluginKey);
    // Not cancelable, so the user must answer with one of the two buttons.
    localConfirmDialog.setCancelable(false);
    localConfirmDialog.showMessage("万游安装好了吗？如未安装成功，可以重新下载");
    // "true" asks for another download and "false" ends. DownloadQueryCallback receives either
    // string.
    localConfirmDialog.setConfirmButton("重新下载", () -> query.onFinished("true"));
    localConfirmDialog.setCancelButton("完成", () -> query.onFinished("false"));
    localConfirmDialog.show();
  }

  static void finishWithResult(DownloadDlgView paramDownloadDlgView, String paramString)
  {
    // The cast requires the host activity to implement ActivityInitInterface, as ContainerActivity
    // does. The result is delivered before finish, while the caller's callback is still
    // registered.
    paramDownloadDlgView.dismissed = true;
    ((ActivityInitInterface)paramDownloadDlgView.activity).execCallback(paramString);
    paramDownloadDlgView.activity.finish();
  }
}
