/*
 * Counts activity lifecycle transitions across the application and logs each start, resume, pause
 * and stop. isForeground follows the latest resume or pause, while isBackground compares the start
 * and stop counts.
 */
package com.netease.iplay.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.netease.iplay.common.Logger;

public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = "ActivityLifeCycle";

    private int resumed;
    private int paused;
    private int started;
    private int stopped;
    /**
     * Set on each resume and cleared on each pause, so it reads false in the short gap when one
     * activity pauses before the next resumes.
     */
    private boolean isForeground;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++started;
        Logger.e(TAG, activity.getLocalClassName() + " started");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ++resumed;
        isForeground = true;
        Logger.e(TAG, activity.getLocalClassName() + " resumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ++paused;
        isForeground = false;
        Logger.e(TAG, activity.getLocalClassName() + " paused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ++stopped;
        Logger.e(TAG, activity.getLocalClassName() + " stopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    private boolean isAppVisible(){
        // Example: A starts (1,0), B starts (2,0), A stops (2,1); 2 > 1, so the app still counts
        // as visible.
        return started > stopped;
    }

    public boolean isForeground() {
        return isForeground;
    }

    public boolean isBackground() {
        return !isAppVisible();
    }
}
