/*
 * Builds a UUID-formatted identifier for this device from Settings.Secure and android.os.Build
 * values, falling back to a random one when the secure id is unusable.
 */
package com.telvilor.adnmb.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.telvilor.adnmb.application.App;

import java.nio.charset.Charset;
import java.util.UUID;

public class DeviceUtils {

    /**
     * A value some old devices report for every unit, so it tells no device apart.
     */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    /**
     * An identifier for this device in UUID form (hex digits and hyphens, safe in a URL path).
     * It is derived from the device's ANDROID_ID and build identity, so it stays the same for
     * this app on this device; where ANDROID_ID is missing a random UUID is returned (callers keep
     * the value they got).
     */
    @SuppressLint("HardwareIds")
    public static String getHardwareIdentifier() {
        String androidId = null;
        try {
            // Any exception from the lookup leaves androidId null, which takes the random branch
            // below.
            androidId = Settings.Secure.getString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // falls through to a random identifier
        }
        if (TextUtils.isEmpty(androidId) || BROKEN_ANDROID_ID.equals(androidId)) {
            // A fresh version 4 UUID on every call, so two calls on such a device give different
            // values.
            return UUID.randomUUID().toString();
        }
        String source = androidId + Build.BRAND + Build.MANUFACTURER + Build.MODEL + Build.DEVICE
                + Build.BOARD + Build.HARDWARE + Build.PRODUCT;
        // nameUUIDFromBytes makes a version 3 UUID from an MD5 of the bytes, so the same
        // concatenated string always yields the same 36-character result.
        return UUID.nameUUIDFromBytes(source.getBytes(Charset.forName("UTF-8"))).toString();
    }
}
