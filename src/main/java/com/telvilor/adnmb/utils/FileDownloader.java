/*
 * Downloads one URL into one file on a background AsyncTask and reports start, progress, success
 * or failure to a Listener. start calls onStart on the caller's thread and then runs the task.
 * Progress and result come back through onProgressUpdate and onPostExecute, which AsyncTask runs
 * on the main thread. cancel drops the listener and the task, so nothing more is reported
 * afterwards. The task reads the enableLog and listener fields of its outer instance.
 */
package com.telvilor.adnmb.utils;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
    private static final String TAG = "FileDownloader";
    /**
     * Turns on the debug logging in both this class and its task.
     */
    private boolean enableLog = false;
    /**
     * Set once in the constructor and cleared by cancel. An AsyncTask can be executed only once,
     * so each download needs a new FileDownloader.
     */
    private DownloadTask downloadTask;
    private Listener listener;

    public FileDownloader(String downloadFileUrl, File saveFile, Listener listener) {
        this.listener = listener;
        this.downloadTask = new DownloadTask(downloadFileUrl, saveFile);
    }

    public void start() {
        if (enableLog) {
            Log.d(TAG, "start() called");
        }
        if (null != listener) {
            // onStart fires before the task starts, even when the task was already cancelled and
            // nothing will be downloaded.
            listener.onStart();
        }

        if (null != downloadTask && !downloadTask.isCancelled()) {
            downloadTask.execute();
        } else {
            if (enableLog)
                Log.w(TAG, "Start download failed: canceled before start.");
        }
    }

    public void cancel() {
        if (enableLog) {
            Log.d(TAG, "cancel() called");
        }
        // Dropping the listener first means no callback can reach the caller after cancel, even
        // one already queued to the main thread.
        this.listener = null;
        if (null != downloadTask) {
            // Passing true interrupts the worker thread; the read loop also checks isCancelled
            // between chunks.
            downloadTask.cancel(true);
            downloadTask = null;
        }
    }

    public void enableLog(boolean enable) {
        if (enable) {
            // Only enabling is logged, since the field is still false until the next line runs.
            Log.d(TAG, "enableLog() called with: enableLog = [" + enable + "]");
        }
        enableLog = enable;
    }

    /**
     * Receives the download lifecycle. onStart runs on the thread that called start; the other
     * callbacks run from onProgressUpdate and onPostExecute on the main thread.
     */
    public abstract static class Listener {
        public abstract void onDownloadSucceed();

        /**
         * The exception may be null, for example when the worker returned false because it was
         * cancelled.
         */
        public abstract void onDownloadFailed(Exception e);

        public abstract void onProgressUpdate(int progress);

        public abstract void onStart();

    }


    /**
     * params, progress, result
     */
    class DownloadTask extends AsyncTask<Void, Integer, Boolean> {

        private static final String TAG = "FileDownloader-Task";
        private String downloadUrl;
        private File file;
        /**
         * Holds the exception from a failed run, which onPostExecute hands to onDownloadFailed.
         */
        private Exception e;

        public DownloadTask(String downloadUrl, File file) {
            this.downloadUrl = downloadUrl;
            this.file = file;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (isCancelled()) return false;
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream os = null;
            try {
                if (!file.exists()) {
                    // Creates missing parent folders; an existing file is overwritten by the
                    // FileOutputStream below.
                    file.getParentFile().mkdirs();
                }
                if (enableLog) {
                    Log.d(TAG, "doInBackground: url="+downloadUrl);
                }
                if (enableLog) {
                    Log.d(TAG, "doInBackground: file=" + file.getPath());
                }

                URL url = new URL(downloadUrl);
                conn = (HttpURLConnection) url.openConnection();

                // -1 when the server sends no length, which keeps progress at 0 for the whole
                // transfer.
                long total = conn.getContentLength();
                if (enableLog) {
                    Log.d(TAG, "contentLength: " + total);
                }
                is = new BufferedInputStream(conn.getInputStream());
                os = new FileOutputStream(file);

                byte[] buffer = new byte[4096];
                int count;
                long downloaded = 0;
                // Reads up to 4096 bytes per pass; read returns -1 at end of stream.
                while ((count = is.read(buffer)) != -1) {
                    // Stops between chunks, leaving a partial file on disk. The finally block
                    // closes the same resources again, which closeQuietly allows.
                    if (isCancelled()) {
                        closeQuietly(os);
                        closeQuietly(is);
                        if (null != conn) {
                            try {
                                conn.disconnect();
                            } catch (Exception e) {
                                // ignored
                            }
                        }
                        return false;
                    }
                    downloaded += count;
                    // Percentage of the declared length, e.g. 2048 of 8192 bytes gives 25; 0 while
                    // the server declares no length (-1) or an empty one.
                    int progress = total > 0 ? (int) (downloaded * 100f / total) : 0;
                    // Progress is published before the chunk is written, so a reported value can
                    // run one chunk ahead of the file.
                    publishProgress(progress);
                    os.write(buffer, 0, count);
                    if (enableLog) {
                        Log.d(TAG, "doInBackground: downloaded= " + downloaded + "/" + total);
                    }
                    if (enableLog) {
                        Log.d(TAG, "doInBackground: progress= " + progress);
                    }
                }
                os.flush();
                return true;
            } catch (Exception e) {
                if (enableLog) {
                    Log.e(TAG, "doInBackground: download failed ", e);
                }
                // The exception is kept rather than rethrown; the method then returns false after
                // the finally block.
                this.e = e;
            } finally {
                closeQuietly(os);
                closeQuietly(is);
                if (null != conn) {
                    try {
                        conn.disconnect();
                    } catch (Exception e) {
                        // ignored
                    }
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (enableLog) {
                Log.d(TAG, "onPostExecute() called with: result = [" + result + "]");
            }
            // Results of a cancelled task are ignored, so no success or failure callback follows
            // cancel.
            if (isCancelled()) return;
            if (null != listener) {
                if (result) {
                    listener.onDownloadSucceed();
                } else {
                    listener.onDownloadFailed(e);
                }
            }

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (isCancelled()) return;
            if (null != listener) {
                // Each publishProgress call passes exactly one value.
                listener.onProgressUpdate(values[0]);
            }
        }

        /**
         * Errors on close are swallowed so that cleanup never hides the download's own result.
         */
        private void closeQuietly(Closeable closeable) {
            try {
                if (null != closeable) {
                    closeable.close();
                }
            } catch (Exception e) {
                // ignored
            }
        }
    }
}
