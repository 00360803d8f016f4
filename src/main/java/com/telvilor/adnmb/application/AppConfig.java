/*
 * Holds process-wide values derived from settings. These are the Cookie header value used for
 * browsing, kept in a volatile field so request threads see updates, and the check for whether the
 * device counts as a developer device.
 */
package com.telvilor.adnmb.application;

import android.os.Build;
import android.text.TextUtils;

import com.telvilor.adnmb.dao.Cookie;

/**
 * Settings held for the running process.
 */
public class AppConfig {

    /**
     * Serial numbers of the developers' own devices. None are listed; a device is marked as one
     * through the DebugActivity switch (preference "is_own_device") instead.
     */
    public static final String[] MY_DEVICES = {};

    /**
     * Value of the "Cookie" header for browsing requests: "userhash=<cookie>" of the auth cookie,
     * or "" when there is none. Never null, since OkHttp refuses a null header value.
     */
    public static volatile String COOKIE_FOR_BROWSE = "";

    /**
     * @param cookie the auth cookie, or null when there is none
     */
    public static void updateCookieForBrowse(Cookie cookie) {
        // Both a missing cookie and an empty cookie string give "", which keeps the header value
        // non-null.
        if (cookie == null || TextUtils.isEmpty(cookie.getCookie())) {
            COOKIE_FOR_BROWSE = "";
        } else {
            COOKIE_FOR_BROWSE = cookie.getCookieWithPrefix();
        }
    }

    /**
     * The preference is checked first. With MY_DEVICES empty the loop never matches, so the result
     * depends only on the preference.
     */
    public static boolean isOwnDevice() {
        if (Preferences.isOwnDevice()) {
            return true;
        }
        for (String deviceID : MY_DEVICES) {
            if (TextUtils.equals(deviceID, Build.SERIAL)) {
                return true;
            }
        }
        return false;
    }
}
