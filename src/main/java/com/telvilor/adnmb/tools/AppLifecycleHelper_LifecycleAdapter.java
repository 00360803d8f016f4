/*
 * Lets the lifecycle library call AppLifecycleHelper's handlers directly instead of through
 * reflection. The library passes each event to callMethods, which runs the handler annotated for
 * that event.
 */
package com.telvilor.adnmb.tools;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppLifecycleHelper_LifecycleAdapter implements GeneratedAdapter {
    final AppLifecycleHelper mReceiver;

    AppLifecycleHelper_LifecycleAdapter(AppLifecycleHelper receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Calls made for ON_ANY are skipped, since the receiver has no handler for every event.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With a logger, approveCall keeps a handler from running twice for one dispatch. With
            // no logger, the call always runs.
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                this.mReceiver.onMoveToForeground();
            }

        } else if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onMoveToBackground", 1)) {
                this.mReceiver.onMoveToBackground();
            }

        }
    }
}
