/*
 * Turns the crash screen's three callbacks into analytics events: each sends the event "crash"
 * with a value naming what happened, the screen opening, the app restarting or the app closing.
 */
package com.telvilor.adnmb.tools;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

/**
 * 应用崩溃时，根据监听回调，上报相应事件
 */
public class ErrorEventListener implements CustomActivityOnCrash.EventListener {
    @Override
    public void onLaunchErrorActivity() {
        UmengServiceHelper.reportEvent("crash", "occurred");
    }

    @Override
    public void onRestartAppFromErrorActivity() {
        UmengServiceHelper.reportEvent("crash", "restart_app");
    }

    @Override
    public void onCloseAppFromErrorActivity() {
        UmengServiceHelper.reportEvent("crash", "close_app");
    }
}
