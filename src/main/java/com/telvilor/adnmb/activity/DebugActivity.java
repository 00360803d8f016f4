/*
 * Runs a debug screen that shows fixed build values and the own-device preference, and adds test
 * buttons at runtime. The buttons list storage volumes, delete the app-id folder under the public
 * Documents directory, delete or query the cookie backup through MediaStore, rerun cookie
 * migration and force a crash. onCreate must inflate and bind the layout before any TextView is
 * written, and addButton appends each button to layout_root in call order. The bound notice button
 * fetches a test notice on an IO thread. It checks the notice on the main thread against the saved
 * notice id and the notice's time window, then shows it in a dialog whose checkbox can store that
 * id.
 */
package com.telvilor.adnmb.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.application.Preferences;
import com.telvilor.adnmb.model.AppNotice;
import com.telvilor.adnmb.network.HttpClient;
import com.telvilor.adnmb.tools.BrowserHelper;
import com.telvilor.adnmb.tools.FileTools;
import com.telvilor.adnmb.tools.MediaStoreHelper;
import com.telvilor.adnmb.tools.TimeHelper;
import com.telvilor.adnmb.widget.CheckBoxDialogBuilder;

import java.io.File;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * showLongToast, used when a notice falls outside its time window, comes from BaseActivity.
 */
public class DebugActivity extends BaseActivity {
    private static final String TAG = "DebugActivity";

    // Views are bound by DebugActivity$$ViewBinder
    TextView debug;

    TextView buildType;

    TextView flavor;

    TextView versionCode;
    TextView versionName;

    TextView expireTime;

    TextView expireTimeStr;

    /**
     * The own-device line shows Preferences.isOwnDevice() and is refreshed by
     * updateOwnDeviceStatus.
     */
    TextView ownDevice;

    /**
     * Uses a plain explicit intent with no extras, so onCreate reads nothing from it.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, DebugActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        // Must follow setContentView, since the binder looks up each field by id in the layout
        // just inflated.
        ButterKnife.bind(this);

        // Each line formats a literal written here, so the screen shows these values whatever the
        // build.
        debug.setText(String.format("DEBUG: %s", false));
        buildType.setText(String.format("BuildType: %s", "release"));
        flavor.setText(String.format("Flavor: %s", "official"));
        versionCode.setText(String.format("VersionCode: %s", 1935991519));
        versionName.setText(String.format("VersionName: %s", "0.25.2.23.8b5a"));

        // The raw millisecond number and a separate literal string are shown side by side; no
        // conversion takes place.
        expireTime.setText(String.format("ExpireTime: %s", 1763568000000L));
        expireTimeStr.setText(String.format("ExpireTimeStr: %s", "2025-11-20"));

        // Sets the own-device line once at start; switchOwnDevice refreshes it after each toggle.
        updateOwnDeviceStatus();

        addButton("show all volume", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaStoreHelper.showAllVolume(DebugActivity.this);
            }
        });

        addButton("delete document appid dir", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the whole app-id folder under public Documents, including any cookie
                // backup in it.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "com.telvilor.adnmb");
                deleteRecursive(file);
            }
        });

        addButton("delete cookie backup file totally", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentResolver resolver = getContentResolver();
                Uri tableUri;
                Cursor cursor;

                // On Q and later the row is matched on the primary external volume by relative
                // path and display name; earlier versions match on the absolute DATA path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    tableUri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);

                    // Stored RELATIVE_PATH values end with a separator, so the trailing
                    // File.separator is needed for the equality match, e.g.
                    // "Documents/com.telvilor.adnmb/".
                    String relativePath = Environment.DIRECTORY_DOCUMENTS + File.separator + "com.telvilor.adnmb" + File.separator;
                    String fileName = "cookie";

                    // The two placeholders are filled from selectionArgs in order: path first,
                    // then name.
                    String selection = MediaStore.Files.FileColumns.RELATIVE_PATH + " =? and " + MediaStore.Files.FileColumns.DISPLAY_NAME + " =?";
                    String[] selectionArgs = {
                            relativePath,
                            fileName
                    };
                    String[] projection = {
                            MediaStore.Files.FileColumns._ID,
                            MediaStore.Files.FileColumns.DATA,
                            MediaStore.Files.FileColumns.MIME_TYPE,
                            MediaStore.Files.FileColumns.RELATIVE_PATH,
                    };
                    cursor = resolver.query(tableUri, projection, selection, selectionArgs, null);
                } else {
                    // Before Q the Files table is addressed by the "external" volume name.
                    tableUri = MediaStore.Files.getContentUri("external");

                    String cookieBackupFilePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                            "com.telvilor.adnmb" + File.separator + "cookie").getPath();
                    String selection = MediaStore.Files.FileColumns.DATA + "=?";

                    String[] selectionArgs = {
                            cookieBackupFilePath
                    };

                    String[] projection = {
                            MediaStore.Files.FileColumns._ID,
                            MediaStore.Files.FileColumns.DATA,
                            MediaStore.Files.FileColumns.MIME_TYPE
                    };

                    cursor = resolver.query(tableUri, projection, selection, selectionArgs, null);
                }

                // query may return null, in which case nothing is deleted or logged.
                if (cursor != null) {
                    // Only the first matching row is handled; any further rows with the same path
                    // and name are left alone.
                    if (cursor.moveToFirst()) {
                        String idStr = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                        String data = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));

                        // Deletes the MediaStore row through the same table URI with the numeric
                        // _ID appended, e.g. id "42" gives .../files/42.
                        resolver.delete(ContentUris.withAppendedId(tableUri, Long.parseLong(idStr)), null, null);

                        // The file at the stored DATA path is also removed if it still exists, and
                        // any exception is swallowed so the logging below still runs.
                        try {
                            File file = new File(data);
                            if (file.exists()) file.delete();
                        } catch (Exception e) {
                        }

                        Log.d(TAG, "clickButton: " + idStr);
                        Log.d(TAG, "clickButton: " + cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)));
                        Log.d(TAG, "clickButton: " + cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)));
                        // RELATIVE_PATH is in the projection only on Q and later, so reading it
                        // needs the same version check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Log.d(TAG, "clickButton: " + cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.RELATIVE_PATH)));
                        }
                    }

                    cursor.close();
                }
            }
        });

        addButton("Migrate Cookie Test", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference flag is written false before the migration call, so that call
                // sees it cleared.
                Preferences.putBoolean("read_flag_migrate_cookie_backup", false);

                FileTools.migrateCookieBackupToDocumentsDirIfNeeded(DebugActivity.this);
            }
        });

        addButton("query cookie file", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentResolver resolver = getContentResolver();
                Cursor cursor;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Uri tableUri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);

                    String relativePath = Environment.DIRECTORY_DOCUMENTS + File.separator + "com.telvilor.adnmb" + File.separator;
                    String fileTitle = "cookie";

                    // Matches on TITLE rather than DISPLAY_NAME, and the null projection returns
                    // every column.
                    String selection = MediaStore.Files.FileColumns.RELATIVE_PATH + " = ? " + " and " + MediaStore.Files.FileColumns.TITLE + " = ? ";
                    String[] selectionArgs = {
                            relativePath,
                            fileTitle
                    };

                    cursor = resolver.query(tableUri, null, selection, selectionArgs, null);
                } else {
                    Uri tableUri = MediaStore.Files.getContentUri("external");

                    String cookieBackupFilePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                            "com.telvilor.adnmb" + File.separator + "cookie").getPath();
                    String selection = MediaStore.Files.FileColumns.DATA + "=?";
                    String[] selectionArgs = {
                            cookieBackupFilePath
                    };
                    cursor = resolver.query(tableUri, null, selection, selectionArgs, null);
                }

                // Logs the match count, then the id, MIME type and path of each row.
                Log.d(TAG, "clickButton: " + cursor.getCount());
                // The cursor starts before the first row, so moveToNext visits every row and zero
                // rows skip the loop.
                while (cursor.moveToNext()) {
                    Log.d(TAG, "clickButton: " + cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)));
                    Log.d(TAG, "clickButton: " + cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)));
                    Log.d(TAG, "clickButton: " + cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)));
                }
                cursor.close();
            }
        });

        addButton("Test Crash", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Thrown uncaught on the main thread, this ends the app process.
                throw new RuntimeException("A test exception");
            }
        });
    }

    /**
     * Depth-first: children go before their directory, because File.delete removes only empty
     * directories; delete failures are not reported.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }

        fileOrDirectory.delete();
    }

    /**
     * 添加测试按钮到布局中
     *
     * @param text                    事件标题
     * @param onClickListener         点击事件
     */
    private void addButton(String text,
                           View.OnClickListener onClickListener) {
        // Looked up on each call; layout_root must be a LinearLayout in activity_debug.
        LinearLayout layoutRoot = findViewById(R.id.layout_root);
        Button button = new Button(this);
        button.setText(text);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        button.setLayoutParams(layoutParams);
        layoutRoot.addView(button);
        button.setOnClickListener(onClickListener);
    }

    /**
     * Target of the binder's debounced click on btn_test_notice.
     */
    public void onClick() {
        getAppNotice();
    }

    private void getAppNotice() {
        // Read once before the request; the subscriber compares against this snapshot, not against
        // any value saved later.
        final long lastNoticeId = Preferences.getAppNoticeId();

        HttpClient.getInstance()
                .getApiHostRetrofitService()
                .getAppNoticeTest(String.valueOf(TimeHelper.getTime()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AppNotice>() {
                    // Completion and errors are both ignored, so a failed request shows nothing.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(final AppNotice appNotice) {
                        // Only a notice with an id above the saved one is shown, e.g. saved 5:
                        // notice 6 shows, 5 does not.
                        if (appNotice != null && appNotice.getNoticeId() > lastNoticeId) {
                            if (appNotice.isTimeLimit()) {
                                long currentTime = System.currentTimeMillis();
                                // The window includes both ends: the notice shows when startTime
                                // <= now <= deadline, and otherwise a toast appears and no dialog
                                // is built.
                                if (currentTime > appNotice.getDeadline() || currentTime < appNotice.getStartTime()) {
                                    showLongToast("不在时间范围内");
                                    return;
                                }
                            }

                            // Message and title are parsed as HTML; the builder also gets the
                            // checkbox label and the notice's isShowOnce value.
                            final CheckBoxDialogBuilder dialogBuilder = new CheckBoxDialogBuilder(DebugActivity.this, Html.fromHtml(appNotice.getMsg()), "不再显示该条通知", appNotice.isShowOnce());

                            // The link button is added only for a non-empty URL; a null or "" URL
                            // skips it.
                            if (!TextUtils.isEmpty(appNotice.getUrl())) {
                                dialogBuilder.setNeutralButton("打开链接", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        BrowserHelper.openUrlByAnyBrowser(DebugActivity.this, appNotice.getUrl());
                                    }
                                });

                            }

                            dialogBuilder
                                    .setTitle(Html.fromHtml(appNotice.getTitle()))
                                    .setCancelable(appNotice.isCancelable())
                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            // Storing the id on dismiss when the box is checked
                                            // makes later fetches skip this notice and any notice
                                            // with a lower id.
                                            if (dialogBuilder.isChecked()) {
                                                Preferences.putAppNoticeId(appNotice.getNoticeId());
                                            }
                                        }
                                    })
                                    .setPositiveButton(android.R.string.ok, null)
                                    .show();
                        }
                    }
                });
    }

    /**
     * Toggles the stored flag and then redraws the label, so the screen follows the new preference
     * value.
     */
    public void switchOwnDevice(View view) {
        Preferences.putIsOwnDevice(!Preferences.isOwnDevice());
        updateOwnDeviceStatus();
    }

    /**
     * 根据 Preference 更新设备状态
     */
    public void updateOwnDeviceStatus() {
        ownDevice.setText("OwnDevice: " + Preferences.isOwnDevice());
    }
}
