/*
 * Wraps a FileDownloader that writes the update APK to cache/calnerel/update.apk and forwards its
 * progress to a DownloadFileListener. On success, the file is turned into a content Uri through
 * FileProvider, using the package-derived authority. The constructor records the url in the static
 * downloadUrl and builds the downloader. Nothing is fetched until start() is called. Every task
 * writes to the same file path.
 */
package com.calnerel.update;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.calnerel.UpdaterProvider;
import com.calnerel.f.PLog;
import com.telvilor.adnmb.utils.FileDownloader;

import java.io.File;

/**
 * Downloads the update APK into the app's cache and hands its content Uri, served by
 * UpdaterFileProvider, to the listener. The download itself is done by FileDownloader.
 */
public class DownloadTask {

    /**
     * The url of the last download started, used by the failure dialog's retry.
     */
    static String downloadUrl;

    /**
     * Folder under the cache dir; the FileProvider paths xml shares it.
     */
    private static final String APK_DIR = "calnerel";

    private static final String APK_NAME = "update.apk";

    private final FileDownloader fileDownloader;

    DownloadTask(String url, final DownloadFileListener listener) {
        downloadUrl = url;
        // UpdaterProvider.context must be non-null before a task is built, or getCacheDir below
        // throws.
        final Context context = UpdaterProvider.context;
        final File apkFile = new File(new File(context.getCacheDir(), APK_DIR), APK_NAME);
        fileDownloader = new FileDownloader(url, apkFile, new FileDownloader.Listener() {
            @Override
            public void onStart() {
                // Reports 0 at start, so the listener's progress begins from empty before the
                // first real update.
                listener.onProgressUpdate(0);
            }

            @Override
            public void onProgressUpdate(int progress) {
                listener.onProgressUpdate(progress);
            }

            @Override
            public void onDownloadSucceed() {
                Uri uri;
                try {
                    // FileProvider throws IllegalArgumentException when the file lies outside the
                    // paths configured for this authority. That case is reported as a failed
                    // download instead of crashing.
                    uri = FileProvider.getUriForFile(context, getAuthority(context), apkFile);
                } catch (IllegalArgumentException e) {
                    PLog.e("CalneRel", "UpdaterFileProvider is not set up for " + apkFile, e);
                    listener.downloadFailed();
                    return;
                }
                listener.downloadSuccessful(uri);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                // Logs the static downloadUrl, which holds the url of the most recently
                // constructed task.
                PLog.e("CalneRel", "Download failed: " + downloadUrl, e);
                listener.downloadFailed();
            }
        });
    }

    void start() {
        fileDownloader.start();
    }

    /**
     * The authority of UpdaterFileProvider: the host app's package name + ".calnerel.fileprovider".
     */
    static String getAuthority(Context context) {
        // For example, package a.b gives "a.b.calnerel.fileprovider". The provider's declared
        // authority must match this string for getUriForFile to succeed.
        return context.getPackageName() + ".calnerel.fileprovider";
    }
}
