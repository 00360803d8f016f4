// Stand-in for Umeng's common SDK set-up (com.umeng.commonsdk), which no registry here serves. A
// plain stand-in: it records nothing and sends nothing; pre-init and init return without effect.
// Only the members the app calls (tools/UmengServiceHelper).
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType,
            String pushSecret) {
    }
}
