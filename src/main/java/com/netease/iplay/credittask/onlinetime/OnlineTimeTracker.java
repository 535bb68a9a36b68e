package com.netease.iplay.credittask.onlinetime;

import android.os.SystemClock;

/**
 * Time the app has been in the foreground today; start and stop may repeat.
 */
public class OnlineTimeTracker {

    private static final OnlineTimeTracker instance = new OnlineTimeTracker();

    private long total;
    private long startedAt = -1;

    public static OnlineTimeTracker getInstance() {
        return instance;
    }

    /**
     * Restarts the count when it is already running, as on a new day.
     */
    public synchronized void start() {
        if (startedAt >= 0) {
            total = 0;
        }
        startedAt = SystemClock.elapsedRealtime();
    }

    public synchronized void stop() {
        if (startedAt >= 0) {
            total += SystemClock.elapsedRealtime() - startedAt;
            startedAt = -1;
        }
    }

    public synchronized long getOnlineTime() {
        return total + (startedAt >= 0 ? SystemClock.elapsedRealtime() - startedAt : 0);
    }
}
