// Stand-in for Tencent's X5 browser engine SDK (com.tencent.smtt, TBS), which no registry here
// serves. There is no X5 engine here: initX5Environment loads nothing and reports through the
// callback that the X5 core did not load, so the app keeps using the system WebView. Only the
// members the app calls.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    /** Told when the engine's preparation ends. */
    public interface PreInitCallback {
        void onCoreInitFinished();

        /** @param isX5Core true when the X5 core loaded, false when the system WebView is used */
        void onViewInitFinished(boolean isX5Core);
    }

    private QbSdk() {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            // Both callbacks run at once, before this method returns; the real SDK calls them
            // later, once its loading ends.
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
