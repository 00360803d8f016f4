/*
 * Forwards process-wide foreground and background changes to a single listener. init creates one
 * shared instance, stores the listener and registers the instance with the process lifecycle. Its
 * ON_START and ON_STOP handlers then call whichever listener init set most recently.
 */
package com.telvilor.adnmb.tools;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

public class AppLifecycleHelper implements LifecycleObserver {

    private static AppLifecycleHelper instance = null;

    private AppLifecycleHelper() {

    }

    /**
     * A second call to init replaces the listener. The repeated addObserver on the same instance
     * is ignored by the lifecycle registry.
     */
    public static void init(OnAppLifeCycleChangeListener onAppLifeCycleChangeListener) {
        if (instance == null) {
            instance = new AppLifecycleHelper();
        }
        instance.onAppLifeCycleChangeListener = onAppLifeCycleChangeListener;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(instance);
    }

    private OnAppLifeCycleChangeListener onAppLifeCycleChangeListener;

    public interface OnAppLifeCycleChangeListener {
        void onMoveToForeground();

        void onMoveToBackground();
    }

    /**
     * The process owner sends ON_START when the app's first activity starts, and ON_STOP shortly
     * after its last one stops.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        onAppLifeCycleChangeListener.onMoveToForeground();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {
        onAppLifeCycleChangeListener.onMoveToBackground();
    }
}
