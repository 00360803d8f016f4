/*
 * Keeps a weak reference to the host app's most recently created, started or resumed activity,
 * using lifecycle callbacks registered on the Application passed to init. getInstance lazily makes
 * the one shared instance. register attaches callbacks only once for each Application object.
 * getCurrentActivity reads the reference. It gives null before any activity has come up, after the
 * tracked activity is destroyed, or once that activity has been garbage-collected.
 */
package com.calnerel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows the host app's activities so the updater's dialogs can be shown on the one in front.
 * Started once from UpdaterProvider at process start.
 */
public class UpdaterActivityManager {
    /**
     * Created on first use under the class lock by getInstance, then shared by every caller in the
     * process.
     */
    private static UpdaterActivityManager instance;
    private WeakReference<Activity> currentActivity;
    /**
     * The application whose activities are followed (a new one may come in the same process, as
     * each Robolectric test starts one).
     */
    private Application registered;

    public static synchronized UpdaterActivityManager getInstance() {
        if (instance == null) {
            instance = new UpdaterActivityManager();
        }
        return instance;
    }

    public static void init(Application application) {
        getInstance().register(application);
    }

    private synchronized void register(Application application) {
        // Same-object check: calling init again with the same Application adds no second set of
        // callbacks. A different Application gets its own set.
        if (registered == application) {
            return;
        }
        registered = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                setCurrentActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                setCurrentActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the tracked one. If a newer activity
                // was already recorded, that one stays.
                if (getCurrentActivity() == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    private void setCurrentActivity(Activity activity) {
        // A weak reference, so being tracked here never keeps a finished activity from being
        // collected.
        currentActivity = new WeakReference<Activity>(activity);
    }

    /**
     * @return the activity most recently created, started or resumed, or null if there is none
     *         alive
     */
    public Activity getCurrentActivity() {
        // Read once into a local, so the null check and get() use the same reference even if the
        // field is nulled in between.
        WeakReference<Activity> ref = currentActivity;
        return ref == null ? null : ref.get();
    }
}
