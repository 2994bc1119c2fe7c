/*
 * Downloads an APK from a URL into download_cache/doctor.apk on external storage and shows its
 * progress in a horizontal ProgressDialog. update_app builds the dialog on the UI thread and then
 * starts a worker thread. The worker streams the file in 1 KB chunks and posts codes to a
 * main-looper handler, which updates the dialog. The static fields for size, byte count, cancel
 * flag and dialog are shared by the worker and the handler. Cancelling the dialog sets the flag,
 * which stops both of them. On success the dialog's button becomes an install button that launches
 * the package installer on the file.
 */
package com.netease.doctor.updateapp;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.netease.doctor.DoctorTheGame;
import com.netease.doctor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateAppHelper
{
    private static String apk_name = "/doctor.apk";
    /**
     * Computed once at class load, from the external storage directory as it was then.
     */
    private static String apk_path = Environment.getExternalStorageDirectory().getPath() + "/download_cache";
    private static long apk_size = 0;
    private static long apk_download_size = 0;
    private static boolean is_cancel_download = false;
    private static ProgressDialog mpDialog;
    
    public static void update_app(final String apk_url) {
        File apk_dir = new File(apk_path);
        // mkdir creates only the last directory level, so the parent must already exist.
        if (!apk_dir.exists())
            apk_dir.mkdir();
        // Cleared so that a cancel from an earlier download does not stop this one at once.
        is_cancel_download = false;
        DoctorTheGame.getApp().runOnUiThread(new Runnable() {
            public void run() {
                mpDialog = new ProgressDialog(DoctorTheGame.getApp());
                mpDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mpDialog.setTitle("提示");
                mpDialog.setIcon(R.drawable.ic_launcher_msg);
                mpDialog.setMessage("正在下载中，请稍后");
                mpDialog.setIndeterminate(false);
                mpDialog.setCancelable(true);
                mpDialog.setCanceledOnTouchOutside(false);
                mpDialog.setProgress(0);
                mpDialog.incrementProgressBy(1);
                // The button only cancels the dialog; the cancel listener below turns that, or a
                // back press, into the stop flag.
                mpDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "取消", new DialogInterface.OnClickListener() {
     
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                mpDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
    
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        is_cancel_download = true;
                    }
                });
                mpDialog.show();
                // Started after show so that mpDialog is set before the handler receives any
                // message.
                load_data(apk_url);
                 
            }
        });
    }
    
    private static void load_data(final String apk_url) {
        new Thread() {
            public void run() {
                try {
                        URL url = new URL(apk_url);
                        HttpURLConnection con = (HttpURLConnection) url.openConnection();
                        InputStream in = con.getInputStream();
                        // getContentLength gives -1 when the server sends no length, and the
                        // handler then skips the percentage.
                        apk_size = con.getContentLength();
                        File fileOut = new File(apk_path + apk_name);
                        FileOutputStream out = new FileOutputStream(fileOut);
                        byte[] bytes = new byte[1024];
                        int c;
                        apk_download_size = 0;
                        // Code 0 makes the handler set the bar's maximum to 100 before any
                        // progress arrives.
                        send_msg(0);
                        while ((c = in.read(bytes)) != -1 ) {
                            // The flag is checked before each write, so a cancel stops the loop
                            // after at most one more 1 KB read, and the partial file stays on
                            // disk.
                            if (is_cancel_download) {
                                break;
                            }
                            out.write(bytes, 0, c);
                            apk_download_size += c;
                            send_msg(1);
                           }
                           in.close();
                           out.close();
                           con.disconnect();
                           // A cancelled download ends without sending the finished code.
                           if (is_cancel_download) {
                               return;
                           }
                           send_msg(2);
                } catch (Exception e) {
                       e.printStackTrace();
                       // Code -1 carries the exception text in the message bundle under "error"
                       // for the handler to show.
                       Message msg = handler.obtainMessage(-1);
                       msg.getData().putString("error", e.toString());
                       handler.sendMessage(msg);
                }
             }
            }.start(); 
        }
    
    private static void send_msg(int flag) {
        Message msg = new Message();
        msg.what = flag;
        handler.sendMessage(msg);
    }
    
    // Message codes: -1 error, 0 started, 1 progress, 2 finished
    private static final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            // Messages that arrive after a cancel are dropped, so a cancelled dialog is never
            // updated again.
            if (Thread.currentThread().isInterrupted() || is_cancel_download) {
                return;
            }
            switch (msg.what) {
            case 1:
                if (apk_size <= 0) // no content length: no percentage to show
                    break;
                // Multiplying before dividing keeps the integer result exact enough, e.g. 512000
                // of 2048000 bytes gives 51200000 / 2048000 = 25 percent.
                long result = apk_download_size * 100 / apk_size;
                mpDialog.setProgress((int) result);
                break;
            case 0:
                mpDialog.setMax(100);
                break;
            case -1:
                String error = msg.getData().getString("error");
                mpDialog.setMessage(error);
                break;
            case 2:
                mpDialog.setMessage("文件下载完成");
                // The existing neutral button is reused. Setting its own click listener replaces
                // the dialog's default dismiss-on-click, so the dialog stays open until the user
                // installs. The cancel that follows also sets the stop flag through the cancel
                // listener.
                Button button = mpDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                button.setText("安装");
                button.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        install_app();
                        mpDialog.cancel();
                    }
                });
                break;
            }
            super.handleMessage(msg);
        }
    };
    
    /**
     * A VIEW intent with the APK MIME type and a file URI opens the package installer, and the
     * NEW_TASK flag starts it in its own task.
     */
    private static void install_app() {
        File apk_file = new File(apk_path + apk_name);
        Intent instal = new Intent();  
        instal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
        instal.setAction("android.intent.action.VIEW");  
        String type = "application/vnd.android.package-archive";  
        instal.setDataAndType(Uri.fromFile(apk_file), type); 
        DoctorTheGame.getApp().startActivity(instal);
    }
}
