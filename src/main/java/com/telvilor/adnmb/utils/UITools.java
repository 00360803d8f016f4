/*
 * Converts screen units and looks up the app's version name.
 */
package com.telvilor.adnmb.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class UITools {

    /**
     * Converts density-independent pixels to whole pixels, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 1.5 is 15.0,
        // giving 15, and 3dp at 1.5 is 4.5, giving 5.
        return (int) (dp * density + 0.5f);
    }

    /**
     * @return the running app's versionName, or "" if it cannot be read
     */
    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the manifest sets none; that case and a missing package
            // both give "".
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
