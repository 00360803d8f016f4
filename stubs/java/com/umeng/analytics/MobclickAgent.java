// Stand-in for Umeng analytics (com.umeng.analytics), which no registry here serves. A plain
// stand-in: it records nothing and sends nothing; every call returns without effect. Only the
// members the app calls (tools/UmengServiceHelper).
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    /** How page views would be collected. */
    public enum PageMode {
        /**
         * Only AUTO is defined here; Umeng's enum also has MANUAL and legacy modes.
         */
        AUTO
    }

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    public static void reportError(Context context, Throwable error) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }
}
