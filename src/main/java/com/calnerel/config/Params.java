/*
 * Holds the updater's static settings: the app id and the running app's versionCode string. init
 * reads the versionCode of the context's own package from PackageManager. If that lookup throws
 * NameNotFoundException, init logs it and build keeps its previous value, which is "" if nothing
 * set it.
 */
package com.calnerel.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import com.calnerel.f.PLog;

/**
 * The updater's configuration.
 */
public class Params {

    /**
     * The app id: "" until Updater.setAppId or the manifest meta-data named by appIdMetaKey sets it.
     */
    public static String appId = "";

    /**
     * The name of the manifest application meta-data that may hold the app id.
     */
    public static final String appIdMetaKey = "CALNEREL_APP_ID";

    /**
     * The running app's versionCode as a decimal string, set by init. Updates are offered only
     * for a higher versionCode.
     */
    public static String build = "";

    public static void init(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A long version code of 42 becomes "42". The long form also includes the major part
            // on newer platforms.
            build = String.valueOf(PackageInfoCompat.getLongVersionCode(packageInfo));
        } catch (PackageManager.NameNotFoundException e) {
            PLog.e("CalneRel", "Can't read the app's version code", e);
        }
    }
}
