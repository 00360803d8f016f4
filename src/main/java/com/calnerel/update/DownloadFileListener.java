package com.calnerel.update;

import android.net.Uri;

/**
 * DownloadFileListener 下载文件时的监听器
 */
public interface DownloadFileListener {


    /**
     * 下载失败后回调
     */
    public void downloadFailed();

    /**
     * 下载成功后回调， 返回下载文件的uri
     */
    public void downloadSuccessful(Uri result);

    /**
     * 下载进度更新时回调
     */
    public void onProgressUpdate(Integer... values);
}
