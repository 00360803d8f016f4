/*
 * Tracks the app's activities through lifecycle callbacks that init registers; init must run
 * before getInstance, which throws otherwise. Create events add weak references to a list that
 * destroy events prune, start and stop events keep a count of visible activities for isBackground,
 * and each resume records the latest foreground activity. getCurrentOrOtherAvailableActivity draws
 * on both the resumed activity and the list.
 */
package com.telvilor.adnmb.tools;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telvilor.adnmb.activity.MainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * 管理运行中的Activity
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityManager";
    private static ActivityManager instance;
    // 记录运行中的activity
    private List<WeakReference<Activity>> activities = new ArrayList<>();
    /**
     * Incremented on each start and decremented on each stop, so it is zero only when no activity
     * sits between those events; e.g. A started (1), B started (2), A stopped (1) is still
     * foreground.
     */
    private int visibleActivityCount = 0;
    // 当前正在展示的activity
    private WeakReference<Activity> currentActivity;

    private ActivityManager() {
    }

    public static void init(Application application) {
        if (instance == null) instance = new ActivityManager();
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static ActivityManager getInstance() {
        if (instance == null)
            throw new RuntimeException("ActivityManager not initialized yet, please call init() in Application.onCreate()");
        return instance;
    }

    /**
     * Returns the internal list itself, so a caller's changes alter what this manager tracks.
     */
    public List<WeakReference<Activity>> getActivities() {
        return activities;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(new WeakReference(activity));
    }


    @Override
    public void onActivityStarted(Activity activity) {
        visibleActivityCount += 1;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference(activity);
    }


    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        visibleActivityCount -= 1;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the current reference only when the destroyed activity is the one it holds.
        if (currentActivity != null && currentActivity.get() != null && activity == currentActivity.get()) {
            currentActivity = null;
        }
        // One pass removes the destroyed activity and drops entries whose referent was already
        // collected, using the iterator's remove so the loop stays valid.
        for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
            Activity aActivity = it.next().get();
            if (aActivity == null) {
                it.remove();
            } else if (aActivity == activity) {
                it.remove();
            }
        }
    }

    /*
     * 获取最后一个显示的Activity
     */
    public Activity getCurrentActivity() {
        if (currentActivity == null) return null;
        return currentActivity.get();
    }

    /*
     * 获取最后一个显示的Activity,否则优先取可用的MainActivity,或者其他可用的Activity
     */
    public Activity getCurrentOrOtherAvailableActivity() {
        // Lookup order: the last resumed activity if usable, then the first usable MainActivity in
        // creation order, then the first usable activity of any kind, else null.
        Activity currentActivity = getCurrentActivity();
        if (isActivityAvailable(currentActivity)) return currentActivity;
        for (WeakReference<Activity> activityRef : activities) {
            Activity activity = activityRef.get();
            if (activity instanceof MainActivity && isActivityAvailable(activity))
                return activity;
        }
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = activities.get(i).get();
            if (isActivityAvailable(activity)) return activity;
        }
        return null;
    }

    public boolean isActivityAvailable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public boolean isBackground() {
        return visibleActivityCount == 0;
    }
}
