/*
 * Downloads one file from a URL into DownloadHelper.name in the given directory, split into
 * threadNum byte ranges that separate threads fetch with HTTP Range requests. The constructor gets
 * the size with a HEAD request and loads each thread's saved byte count. download then sizes the
 * file, starts each thread at its saved offset, waits for all of them, and, when every byte
 * arrived and no stop was asked, records the version as done and tells Social on the main thread.
 * Progress is saved under keys made of the URL, DownloadHelper.version and the thread id, so a new
 * version starts from zero.
 */
package com.netease.doctor.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tms.social.Social;

/**
 * Downloads the pack at a URL into DownloadHelper.name in several threads, each asking for its own
 * byte range. Each thread's progress is kept per URL and version, so a later download resumes.
 */
public class FileDownloader
{
    private final SharedPreferences prefs;
    private final int threadNum;
    /**
     * Bytes written so far for each thread id from 0 to threadNum-1, updated by the workers and
     * summed by downloaded().
     */
    private final Map<Integer, Integer> data = new ConcurrentHashMap<Integer, Integer>();
    private String url;
    private File saveFile;
    private int fileSize;
    /**
     * volatile so each worker's read loop sees stopDownload without needing the lock.
     */
    private volatile boolean stop;
    private DownloadProgressListener listener;

    /** Throws if the server cannot tell the pack's size. */
    public FileDownloader(Context context, String url, File saveDir, int threadNum) {
        this.prefs = context.getSharedPreferences("downloads", Context.MODE_PRIVATE);
        this.threadNum = threadNum;
        checkVersion(url, saveDir);
        // getContentLength gives -1 when the server sends no length, and fileSize stays 0 if the
        // HEAD request failed, so both cases throw.
        if (fileSize <= 0)
            throw new IllegalStateException("no size for " + url);
    }

    /** Asks the server for the pack's size, and loads the progress kept for this URL and DownloadHelper.version. */
    public void checkVersion(String url, File saveDir) {
        this.url = url;
        saveFile = new File(saveDir, DownloadHelper.name);
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("HEAD");
            fileSize = con.getContentLength();
            con.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < threadNum; i++)
            data.put(i, prefs.getInt(key(i), 0));
    }

    /** Whether the pack of DownloadHelper.version is downloaded in full. */
    public boolean isSameVersion() {
        // True only if the version stored when a download completed matches the current one and
        // the file is still on disk.
        return DownloadHelper.version.equals(prefs.getString("done|" + url, null)) && saveFile.exists();
    }

    public Map<Integer, Integer> getLoadData() {
        return data;
    }

    public int getFileSize() {
        return fileSize;
    }

    public synchronized void stopDownload() {
        stop = true;
    }

    /** Downloads what is missing, in threadNum ranges, and returns the bytes downloaded. */
    public int download(DownloadProgressListener listener) throws Exception {
        this.listener = listener;
        RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
        file.setLength(fileSize);
        file.close();
        // Ceiling division makes the ranges cover the whole file: 10 bytes in 3 threads gives
        // block 4 and ranges 0-4, 4-8 and 8-10, the last cut short by Math.min.
        final int block = (fileSize + threadNum - 1) / threadNum;
        Thread[] threads = new Thread[threadNum];
        for (int i = 0; i < threadNum; i++) {
            final int id = i;
            threads[i] = new Thread() {
                public void run() {
                    // Each thread resumes at its range start plus its saved byte count; a finished
                    // range gives from == to and returns at once.
                    load(id, id * block + data.get(id), Math.min(fileSize, (id + 1) * block));
                }
            };
            threads[i].start();
        }
        for (Thread t : threads)
            t.join();
        int size = downloaded();
        // A stopped or partial download leaves the done marker unset, so isSameVersion stays
        // false.
        if (!stop && size == fileSize) {
            prefs.edit().putString("done|" + url, DownloadHelper.version).commit();
            new Handler(Looper.getMainLooper()).post(new Runnable() { // after the progress reports
                public void run() {
                    Social._downloadFinished();
                }
            });
        }
        return size;
    }

    private void load(int id, int from, int to) {
        if (from >= to)
            return;
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            // The Range end is inclusive, hence to - 1.
            con.setRequestProperty("Range", "bytes=" + from + "-" + (to - 1));
            try (InputStream in = con.getInputStream(); RandomAccessFile file = new RandomAccessFile(saveFile, "rw")) {
                // Each thread opens its own file handle and seeks to its offset, so its writes
                // land only in its own range.
                file.seek(from);
                byte[] buffer = new byte[8192];
                int n;
                while (!stop && (n = in.read(buffer)) != -1) {
                    file.write(buffer, 0, n);
                    progress(id, n);
                }
            } finally {
                con.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * synchronized so that each count update and the total reported to the listener stay
     * consistent across threads; apply saves the count without waiting for the disk.
     */
    private synchronized void progress(int id, int n) {
        data.put(id, data.get(id) + n);
        prefs.edit().putInt(key(id), data.get(id)).apply();
        if (!stop)
            listener.onDownloadSize(downloaded());
    }

    private int downloaded() {
        int size = 0;
        for (int n : data.values())
            size += n;
        return size;
    }

    private String key(int id) {
        return url + "|" + DownloadHelper.version + "|" + id;
    }
}
