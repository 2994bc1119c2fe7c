package com.netease.doctor.download;

/** Told the bytes downloaded so far, over all threads. */
public interface DownloadProgressListener
{
    void onDownloadSize(int size);
}
