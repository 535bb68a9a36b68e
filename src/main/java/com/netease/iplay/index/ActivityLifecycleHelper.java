package com.netease.iplay.index;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the home screen that is attached, without keeping it alive.
 */
public class ActivityLifecycleHelper {

    private static final ActivityLifecycleHelper instance = new ActivityLifecycleHelper();

    private WeakReference<Activity> home = new WeakReference<Activity>(null);

    public static ActivityLifecycleHelper getInstance() {
        return instance;
    }

    public void attach(Activity activity) {
        home = new WeakReference<Activity>(activity);
    }
}
