/*
 * Base screen for the app's activities: each activity built on it reads the swipe-back edge
 * setting, adjusts the status bar and checks that a fixed night mode is set when it is created,
 * and tints the status bar every time a layout is set. It keeps a single shared toast and two
 * kinds of progress dialog: one untagged dialog that is reused, and tagged dialogs held in a map
 * until they are dismissed by tag. It also routes web links opened with ACTION_VIEW either to this
 * app or to BrowserHelper.
 */
package com.telvilor.adnmb.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Patterns;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.telvilor.adnmb.BuildConfig;
import com.telvilor.adnmb.R;
import com.telvilor.adnmb.application.Preferences;
import com.telvilor.adnmb.tools.BrowserHelper;
import com.telvilor.adnmb.tools.NightModeHelper;
import com.telvilor.adnmb.utils.StatusBarUtils;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import rx.Subscriber;

public class BaseActivity extends SwipeBackActivity {
    private static final String TAG = "BaseActivity";
    protected Toast toast;
    private ProgressDialog progressDialog;
    private ArrayMap<String, ProgressDialog> dialogArrayMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupSwipeBack();
        NightModeHelper.switchStatusBarTextColor(this);
        ensureSpecificNightModeSetting();
    }

    /**
     * Setting values other than "0" to "3" match no case and leave the swipe-back state as it was.
     */
    public void setupSwipeBack() {
        String setting = Preferences.getSwipeBack();
        // edge flags: 1 = left, 2 = right, 3 = left and right
        switch (setting) {
            case "0":
                setSwipeBackEnable(true);
                getSwipeBackLayout().setEdgeTrackingEnabled(1);
                break;
            case "1":
                setSwipeBackEnable(true);
                getSwipeBackLayout().setEdgeTrackingEnabled(2);
                break;
            case "2":
                setSwipeBackEnable(true);
                getSwipeBackLayout().setEdgeTrackingEnabled(3);
                break;
            case "3":
                setSwipeBackEnable(false);
                break;
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The tint has to run after the layout is attached, so it is done here for every layout an
        // activity sets.
        super.setContentView(layoutResID);
        setupTintedStatusBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    private void setupTintedStatusBar() {
        // split-screen case
        boolean shouldSupportTint = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? (!isInMultiWindowMode()) : true;
        // These three screens are excluded and keep the status bar they set up themselves.
        if (shouldSupportTint && !(this instanceof MainActivity)
                && !(this instanceof NativeWebviewImageBrowserActivity)
                && !(this instanceof NewImageViewerActivity)) {
            StatusBarUtils.setTintedStatusBar(this);
        }
    }

    /**
     * Show long-length toast
     *
     * @param toast toast显示的内容
     */
    public void showLongToast(String toast) {
        // The previous toast is cancelled first so that repeated messages replace each other
        // instead of queueing.
        if (this.toast != null) {
            this.toast.cancel();
        }
        this.toast = Toast.makeText(BaseActivity.this, toast, Toast.LENGTH_LONG);
        this.toast.show();
    }

    /**
     * Show short-length toast
     *
     * @param toast toast显示的内容
     */
    public void showShortToast(String toast) {
        if (this.toast != null) {
            this.toast.cancel();
        }
        this.toast = Toast.makeText(BaseActivity.this, toast, Toast.LENGTH_SHORT);
        this.toast.show();
    }

    /**
     * Cancel toast
     */
    void cancelAllToast() {
        if (this.toast != null) {
            toast.cancel();
        }
    }

    public void dismissProgressDialog(String tag) {
        // An entry is removed even when it holds no dialog. An unknown tag, or a map that was
        // never created, does nothing.
        if (dialogArrayMap != null && !dialogArrayMap.isEmpty()) {
            ProgressDialog dialog = dialogArrayMap.get(tag);
            if (dialog != null) {
                dialog.dismiss();
            }
            dialogArrayMap.remove(tag);
        }
    }

    public ProgressDialog showProgressDialog(String text, String tag) {
        // The tag is the only handle for dismissing the dialog later, so a null tag is rejected
        // before anything is shown.
        if (tag == null) {
            throw new RuntimeException("ProgressDialog tag can not be null");
        }

        if (dialogArrayMap == null) {
            dialogArrayMap = new ArrayMap<>();
        }

        if (text == null) {
            text = "";
        }

        ProgressDialog dialog;
        // ProgressDialog.show already displays the dialog; the later show call is on a dialog that
        // is already visible.
        dialog = ProgressDialog.show(BaseActivity.this, null, text);
        dialog.setMessage(text);
        // If the tag is already in use, the new dialog replaces the map entry, and the earlier
        // dialog can no longer be reached through the map.
        dialogArrayMap.put(tag, dialog);
        dialog.show();
        return dialog;
    }

    /**
     * Display a progress dialog with a text
     *
     * @param text Text to display on the dialog
     */
    public void showProgressDialog(String text) {
        // prevent null pointer
        if (text == null) {
            text = "";
        }

        // Only the first call creates the dialog. Later calls reuse it with the new message, even
        // after it has been dismissed.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(BaseActivity.this, null, text);
        } else {
            progressDialog.setMessage(text);
            progressDialog.show();
        }
    }

    /**
     * Dismiss the progress dialog.
     */
    public void dismissProgressDialog() {
        // This does nothing if no dialog was ever shown or it is already hidden, so onDestroy can
        // call it every time.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public AlertDialog.Builder getAlertDialogBuilder() {
        return new AlertDialog.Builder(this, R.style.dialog);
    }

    public void showSimpleDialog(String text) {
        // Uses no title, a cancelable dialog, and a "确定" button whose listener is null. No
        // negative button is added because its label is null.
        showSimpleDialog(null, text, true);
    }

    public void showSimpleDialog(String title, String text, boolean cancelable) {
        showSimpleDialog(title, text, "确定", null, null, null, cancelable);
    }

    public void showSimpleDialog(String title, String text) {
        showSimpleDialog(title, text, "确定", null, null, null, true);
    }

    public void showSimpleDialog(
            String title,
            String text,
            DialogInterface.OnClickListener okListener,
            DialogInterface.OnClickListener cancelListener,
            boolean cancelable) {
        // This overload uses the platform's localized OK and Cancel labels in place of the fixed
        // "确定" text.
        showSimpleDialog(
                title,
                text,
                getString(android.R.string.ok),
                okListener,
                getString(android.R.string.cancel),
                cancelListener,
                cancelable);
    }

    public void showSimpleDialog(
            String title,
            String text,
            String ok,
            DialogInterface.OnClickListener okListener,
            String cancel,
            DialogInterface.OnClickListener cancelListener,
            boolean cancelable) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.dialog);
        // Empty or null values skip their part, so passing a null label leaves out that button
        // completely.
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }

        if (!TextUtils.isEmpty(text)) {
            dialog.setMessage(text);
        }

        if (!TextUtils.isEmpty(ok)) {
            dialog.setPositiveButton(ok, okListener);
        }

        if (!TextUtils.isEmpty(cancel)) {
            dialog.setNegativeButton(cancel, cancelListener);
        }
        dialog.setCancelable(cancelable).show();
    }

    protected void unsubscribe(Subscriber subscriber) {
        // A null subscriber, or one that is already unsubscribed, is ignored, so callers can call
        // this without checking first.
        if (null != subscriber && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            // Only web URLs are intercepted. Other schemes and other actions fall through to the
            // normal launch.
            if (uri != null && Patterns.WEB_URL.matcher(uri.toString()).matches()) {
                for (ResolveInfo info : getPackageManager().queryIntentActivities(intent, 0)) {
                    // If this app declares a handler for the link, the intent is pinned to this
                    // app's package so it opens inside the app without a chooser.
                    if (TextUtils.equals(BuildConfig.APPLICATION_ID, info.activityInfo.packageName)) {
                        intent.setPackage(BuildConfig.APPLICATION_ID);
                        super.startActivity(intent);
                        return;
                    }
                }
                // When no activity in this app matches, the link goes to BrowserHelper and the
                // system resolution is skipped.
                BrowserHelper.openUrl(this, uri.toString());
                return;
            }
        }

        super.startActivity(intent);
    }

    private void ensureSpecificNightModeSetting() {
        int mode = AppCompatDelegate.getDefaultNightMode();
        // Modes other than a fixed YES or NO, such as following the system, throw an exception.
        // This check runs in every onCreate after the super call.
        if (mode != AppCompatDelegate.MODE_NIGHT_YES && mode != AppCompatDelegate.MODE_NIGHT_NO) {
            throw new IllegalStateException("Night mode must be specific.");
        }
    }
}
