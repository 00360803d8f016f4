/*
 * Tracks launch state through stored preferences. isFirstRun reads a "firstRun" flag and clears it
 * at once, so only the first call on an install returns true; that call also marks two read flags.
 * isCurrentVersionFirstRun does the same with the stored version code, and getFirstInstallTime
 * asks the package manager for the install time.
 */
package com.telvilor.adnmb.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.telvilor.adnmb.BuildConfig;
import com.telvilor.adnmb.application.App;
import com.telvilor.adnmb.application.Preferences;

public class AppUtils {

    private static final String TAG = "AppUtils";

    /**
     * Holds the result of the last isFirstRun call; it stays false until that method has run once.
     */
    public static boolean isFirstRun;

    public static boolean isFirstRun(Context context) {
        // A missing key counts as true. The flag is then cleared, so a second call in the same
        // process returns false; read the field to get the first answer again.
        isFirstRun = SPUtil.getBoolean(context, "firstRun", true);
        if (isFirstRun) {
            SPUtil.putBoolean(context, "firstRun", false);
            configureOnAppFirstLaunch();
        }
        return isFirstRun;
    }

    private static void configureOnAppFirstLaunch() {
        // 将以下标记置为 read 状态
        Preferences.setReadFlagToRead("migrate_cookie_backup");
        Preferences.setReadFlagToRead("new_user_without_feed_id_mess");
    }


    public static boolean isCurrentVersionFirstRun() {
        long currentApkVersionCode = BuildConfig.VERSION_CODE;
        // 在对比旧版本 app 版本号和当前版本号后马上保存当前版本号
        if (currentApkVersionCode == Preferences.getCurrentVersionCode()) {
            return false;
        } else {
            Preferences.saveCurrentVersionCode(currentApkVersionCode);
            return true;
        }
    }

    //java中获取android应用的安装时间
    public static long getFirstInstallTime() {
        final String packageName = "com.telvilor.adnmb";
        try {
            PackageManager packageManager = App.getInstance().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    packageName, 0);
            return packageInfo.firstInstallTime;
        } catch (Exception e) {
            // Any failure, such as the named package not being installed, yields 0 instead of a
            // time.
            return 0;
        }
    }
}
