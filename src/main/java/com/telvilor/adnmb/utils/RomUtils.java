/*
 * Picks this device's status bar darkening method in priority order: MIUI, then Flyme, then the
 * stock API 23 flag, else none. MIUI is recognised from a system property read through the hidden
 * SystemProperties class, and Flyme from a field that only its LayoutParams declare. Both probes
 * use reflection and treat any failure as absent.
 */
package com.telvilor.adnmb.utils;

import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * Detects how this ROM lets an app switch the status bar to dark text and icons.
 */
public class RomUtils {

    /**
     * No known way to show dark status bar text.
     */
    public static final int AVAILABLE_ROM_TYPE_OTHER = 0;
    /**
     * MIUI V6 and later: the MIUI window extra flag.
     */
    public static final int AVAILABLE_ROM_TYPE_MIUI = 1;
    /**
     * Flyme 4 and later: the Meizu window flag.
     */
    public static final int AVAILABLE_ROM_TYPE_FLYME = 2;
    /**
     * Android 6.0 (API 23) and later: View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
     */
    public static final int AVAILABLE_ROM_TYPE_ANDROID_M = 3;

    /**
     * @return one of the AVAILABLE_ROM_TYPE_* values
     */
    public static int getLightStatausBarAvailableRomType() {
        // Vendor checks come before the API level, so a MIUI or Flyme device on API 23 or later
        // still gets its own type, and LightStatusBarUtils then sets the standard flag for it as
        // well.
        if (isMiuiV6OrLater()) {
            return AVAILABLE_ROM_TYPE_MIUI;
        }
        if (isFlymeV4OrLater()) {
            return AVAILABLE_ROM_TYPE_FLYME;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return AVAILABLE_ROM_TYPE_ANDROID_M;
        }
        return AVAILABLE_ROM_TYPE_OTHER;
    }

    private static boolean isMiuiV6OrLater() {
        // "V6", "V12" and so on; empty on other ROMs.
        String versionName = getSystemProperty("ro.miui.ui.version.name");
        if (TextUtils.isEmpty(versionName)) {
            return false;
        }
        try {
            // Only the digits are kept: "V12" becomes 12 and passes, "V5" becomes 5 and fails. No
            // digits at all leaves an empty string, and a number too long for an int also throws;
            // both return false.
            return Integer.parseInt(versionName.replaceAll("\\D", "")) >= 6;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean isFlymeV4OrLater() {
        // Only Flyme 4 and later add this flag to WindowManager.LayoutParams.
        try {
            WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            // A static method, so the receiver is null; the "" default comes back for a key that
            // is not set.
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            // Any reflection failure counts as the property being absent.
            return "";
        }
    }
}
