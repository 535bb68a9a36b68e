package com.netease.bugease.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.netease.bugease.track.TrackingWindowCallback;

/**
 * Follows the application's activities: the page in front, and the operation log's window
 * callback put on each new activity.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final ActivityTracker instance = new ActivityTracker();
    private Activity current;

    public static ActivityTracker getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return current;
    }

    public Activity getTopActivity() {
        return current;
    }

    /** The class name of the page in front, "" when there is none. */
    public String getPageName() {
        return current == null ? "" : current.getClass().getName();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        current = activity;
        activity.getWindow().setCallback(new TrackingWindowCallback(activity.getWindow().getCallback(), activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = activity;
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
        if (current == activity) {
            current = null;
        }
    }
}
