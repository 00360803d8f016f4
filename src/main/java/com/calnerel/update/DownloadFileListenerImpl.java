/*
 * Turns download events into UI: a horizontal progress dialog while the download runs, an install
 * prompt for the finished APK, and an optional failure dialog offering a retry. Dialogs are
 * attached to the activity reported by UpdaterActivityManager. Both dialogs are kept in fields so
 * dismissDialogs can close them from any callback. The installer is started from
 * UpdaterProvider.context, which must be set.
 */
package com.calnerel.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.calnerel.UpdaterActivityManager;
import com.calnerel.UpdaterProvider;
import com.calnerel.config.StringsRes;
import com.calnerel.f.PLog;

/**
 * class DownloadFileListenerImpl 下载文件的监听器的具体实现类
 */
class DownloadFileListenerImpl implements DownloadFileListener {
    /**
     * Chosen at construction. When false, a failed download only closes the dialogs.
     */
    private boolean showFailureDialog;
    private ProgressDialog progressDialog;
    private Dialog dialog;


    public DownloadFileListenerImpl(boolean showFailureDialog) {
        this.showFailureDialog = showFailureDialog;
    }

    @Override
    public void downloadFailed() {
        dismissDialogs();
        if (showFailureDialog) {
            // Dialogs are cleared first. The failure dialog is then built and stored in the dialog
            // field, so a later dismissDialogs can close it.
            Dialog dialog = buildFailureDialog();
            dialog.show();
        }
    }

    private Dialog buildFailureDialog() {

        Activity activity = UpdaterActivityManager.getInstance().getCurrentActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(StringsRes.get(256));

        builder.setMessage(StringsRes.get(257));

        builder.setNegativeButton(StringsRes.get(258), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissDialogs();
            }
        });

        builder.setPositiveButton(StringsRes.get(259), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retries with the URL saved in DownloadTask.downloadUrl.
                UpdateManager.downLoadApk(DownloadTask.downloadUrl);
            }

        });
        dialog = builder.create();
        return dialog;
    }

    @Override
    public void downloadSuccessful(Uri result) {
        installApk(result);
        dismissDialogs();
    }

    /**
     * 安装Apk
     *
     * @param uri 文件的uri
     */
    static void installApk(Uri uri) {
        PLog.d("CalneRel", "Downloaded uri= " + uri.toString());
        Intent installIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from a context that need
        // not be an activity. The URI grants let the installer open a file behind a content URI.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        UpdaterProvider.context.startActivity(installIntent);
    }

    @Override
    public void onProgressUpdate(Integer... values) {

        try {
            // The dialog is created once, on the first update that finds a current activity, and
            // reused afterwards. The user cannot cancel it.
            if (progressDialog == null && UpdaterActivityManager.getInstance().getCurrentActivity() != null) {
                progressDialog = new ProgressDialog(UpdaterActivityManager.getInstance().getCurrentActivity());
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMessage(StringsRes.get(260));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
            // Only the first value is used as the progress. If no dialog could be created this
            // line throws, and the catch clears the dialogs.
            progressDialog.setProgress(values[0]);
        } catch (Exception e) {
            dismissDialogs();
        }
    }

    /**
     * 取消对话框
     */
    void dismissDialogs() {
        // Fields are reset to null so the next progress update builds a new dialog.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
