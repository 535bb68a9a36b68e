/*
 * Counts activity starts and stops to tell foreground from background, and drives online-time
 * tracking and daily tasks from those changes. When the first activity starts after a background
 * period, the online-time tracker is started. When the last started activity stops, the tracker is
 * stopped and re-armed for the next start. Each start also checks the accumulated online time for
 * the credit reward and detects a change of calendar day.
 */
package com.netease.iplay.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.netease.iplay.common.Logger;
import com.netease.iplay.credittask.TaskEntity;
import com.netease.iplay.credittask.onlinetime.OnlineTimeTracker;
import com.netease.iplay.task.CreditTaskSender;
import com.netease.iplay.task.DailyTaskManager;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Static and set when the class loads. It changes only when a start lands on a new day, so it
     * marks the last day change rather than the last activity.
     */
    private static long lastActiveTime = System.currentTimeMillis();
    private int startedCount;
    private int stoppedCount;
    private int resumedCount;
    private int pausedCount;
    private boolean onlineTimerPending = true;
    private boolean isResumed;


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;

        if (onlineTimerPending) {
            onlineTimerPending = false;
            OnlineTimeTracker.getInstance().start();
        }

        // 30 * 60 * 1000 = 1,800,000 ms, i.e. 30 minutes. While the tracked time stays at or above
        // this, each activity start sends the task again.
        if (OnlineTimeTracker.getInstance().getOnlineTime() >= 30 * 60 * 1000) {
            new CreditTaskSender(activity, TaskEntity.online).send();
        }

        if (!DateUtils.isToday(lastActiveTime)) {
            OnlineTimeTracker.getInstance().start();
            DailyTaskManager.getInstance().onNewDay();
            lastActiveTime = System.currentTimeMillis();
        }


        Logger.log("ActivityLifeCycle", activity.getLocalClassName() + " started");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedCount++;
        isResumed = true;

        Logger.log("ActivityLifeCycle", activity.getLocalClassName() + " resumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        pausedCount++;
        isResumed = false;

        Logger.log("ActivityLifeCycle", activity.getLocalClassName() + " paused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stoppedCount++;

        // Example: A starts (1/0), B starts (2/0), A stops (2/1) and the app stays in the
        // foreground; B stops (2/2) and the app counts as background.
        if (isInBackground()) {
            onlineTimerPending = true;
            OnlineTimeTracker.getInstance().stop();
        }

        Logger.log("ActivityLifeCycle", activity.getLocalClassName() + " stopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private boolean isInForeground() {
        return  startedCount > stoppedCount;
    }

    public boolean isInBackground() {
        return !isInForeground();
    }
}
