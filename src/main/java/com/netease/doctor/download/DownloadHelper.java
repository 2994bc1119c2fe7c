/*
 * Wraps one shared, lazily built FileDownloader behind static calls that check the file's version,
 * report downloaded and total sizes, and start or cancel a three-thread download into external
 * storage. Every public method except isWifi and cancelDownload first runs initPath, which fetches
 * the download URL and related fields from Social once and caches them in static fields. The
 * downloader lives in the static loader field, so all callers share one instance. cancelDownload
 * clears that field, and the next call builds a fresh one. Download progress is pushed back to
 * Social on the UI thread.
 */
package com.netease.doctor.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.netease.doctor.DoctorTheGame;

import java.io.File;
import java.util.Map;

import tms.social.Social;

public class DownloadHelper
{
    /**
     * Shared by every method here and by the background download thread; null means no downloader
     * has been built yet or the last one was cancelled.
     */
    public static FileDownloader loader;
    private final static int THREAD_NUM =  3;
    public static String path,name,pwd,version;
    public final static String APP_AUDIO_DIR = "/data/data/com.netease.doctor/files/audio/";
    public final static String APP_IMG_DIR = "/data/data/com.netease.doctor/files/imgCache/";
    /**
     * Returns true whenever storage is unmounted or the downloader cannot be built, so those cases
     * count as up to date.
     */
    public static boolean checkAudioVersion() {
        initPath();
        boolean check_result = true;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (loader == null) {
                try {
                    loader = new FileDownloader(DoctorTheGame.getApp(),path,Environment.getExternalStorageDirectory(),THREAD_NUM);
                } catch (Exception e) {
                    loader = null;
                }
            } else {
                // An existing loader is re-checked against the current path before it is asked,
                // while a newly built one is asked directly.
                loader.checkVersion(path, Environment.getExternalStorageDirectory());
            }
            if (loader != null) {
                check_result = loader.isSameVersion();
            } else {
                check_result = true;
            }
        }
        return check_result;
    }

    /**
     * True only when there is an active network and its type is Wi-Fi; no active network gives
     * false.
     */
    public static boolean isWifi() {
            ConnectivityManager connectivityManager = 
                (ConnectivityManager) DoctorTheGame.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);  
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();  
            if(activeNetInfo != null  
                     && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {  
                return true;  
            }  
            return false;  
        }

    /**
     * Sums the values of the map from getLoadData, e.g. entries of 100, 250 and 0 give 350; it
     * returns 0 when storage is unmounted or the loader can't be built.
     */
    public static int getCurrentSize() {
        initPath();
        int result = 0;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (loader == null) {
                try {
                    loader = new FileDownloader(DoctorTheGame.getApp(),path,Environment.getExternalStorageDirectory(),THREAD_NUM);
                } catch (Exception e) {
                    loader = null;
                }
            }
            if (loader != null) {
                Map<Integer,Integer> data = loader.getLoadData();
                for (Map.Entry<Integer, Integer> item:data.entrySet()) {
                    result += item.getValue();
                }
            }
        }
        return result;
    }

    /**
     * Returns 0 when storage is unmounted or the loader can't be built; otherwise it returns the
     * loader's file size.
     */
    public static int getTotalSize() {
        initPath();
        int result = 0;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (loader == null) {
                try {
                    loader = new FileDownloader(DoctorTheGame.getApp(),path,Environment.getExternalStorageDirectory(),THREAD_NUM);
                } catch (Exception e) {
                    loader = null;
                }
            }
            if (loader != null) {
                result = loader.getFileSize();
            }
        }
        return result;
    }

    /**
     * Nothing starts when external storage is not mounted, and no error is reported.
     */
    public static void beginDownload() {
        initPath();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            download(path, Environment.getExternalStorageDirectory());
        }
    }

    public static void cancelDownload() {
        if (loader != null) {
            // The field is nulled after stopping so the next size, version or download call builds
            // a new loader.
            loader.stopDownload();
            loader = null;
        }
    }

    /**
     * Runs on a new thread, so it returns at once; failures are only printed and are never
     * reported to the caller.
     */
    private static void download(final String path, final File savedir) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loader == null)
                        loader = new FileDownloader(DoctorTheGame.getApp(),path,savedir,THREAD_NUM);
                    loader.download(new DownloadProgressListener() {
                        @Override
                        public void onDownloadSize(final int size) {
                            // The total is read afresh on each callback and passed with the size
                            // to Social on the UI thread.
                            final int total = loader.getFileSize();
                            DoctorTheGame.getApp().runOnUiThread(new Runnable(){
                                public void run() {
                                    Social._downloadUpdate(size, total);
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Runs only while path is null; once set, the four fields keep their first values, taken in
     * order from the array's elements 0 to 3.
     */
    private static void initPath() {
        if (path == null) {
            String[] info = Social._getDownloadInfo();
            path = info[0];
            name = info[1];
            pwd = info[2];
            version = info[3];
        }
    }
}
