/*
 * Sets up the analytics and error-reporting SDK and forwards errors and events to it. preInit is
 * called first, and the full init runs on a new background thread only once the terms have been
 * accepted. If they have not, init is left for a later call. The app key is the develop or product
 * key, picked by channel and device.
 */
package com.telvilor.adnmb.tools;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.telvilor.adnmb.application.App;
import com.telvilor.adnmb.application.AppConfig;
import com.telvilor.adnmb.application.Preferences;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UmengServiceHelper {
    private static final String TAG = UmengServiceHelper.class.getSimpleName();

    public static void preInit() {
        UMConfigure.preInit(
                App.instance,
                getUmengAppKey(),
                getUmengChannelId()
        );

        if (Preferences.isTermsAccepted()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    init();
                }
            }).start();
        }
    }

    public static void init() {
        UMConfigure.init(
                App.instance,
                getUmengAppKey(),
                getUmengChannelId(),
                UMConfigure.DEVICE_TYPE_PHONE,
                null
        );
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // Has the SDK capture uncaught exceptions as crash reports.
        MobclickAgent.setCatchUncaughtExceptions(true);
    }

    private static String getUmengChannelId() {
        // The channel is fixed, so the develop key below is chosen only when
        // AppConfig.isOwnDevice() is true.
        return "official";
    }

    private static String getUmengAppKey() {
        String c = getUmengChannelId();
        boolean isDevelopChannel = TextUtils.equals(c, "develop") || AppConfig.isOwnDevice();
        return isDevelopChannel
                ? "YOUR_UMENG_APP_KEY_DEVELOP" // channel develop
                : "YOUR_UMENG_APP_KEY_PRODUCT"; // channel product
    }

    public static void reportError(Throwable e) {
        MobclickAgent.reportError(App.instance, e);
    }

    public static void reportEvent(String event, String args) {
        MobclickAgent.onEvent(App.instance, event, args);
    }

    /**
     * Sends a map of event attributes, where the overload above sends a single string argument.
     */
    public static void reportEvent(String event, ArrayMap<String, String> map) {
        MobclickAgent.onEvent(App.instance, event, map);
    }
}
