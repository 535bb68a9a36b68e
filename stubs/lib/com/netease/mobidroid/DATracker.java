package com.netease.mobidroid;

import java.util.Map;

/**
 * Stand-in for the maker's DA analytics SDK tracker (com.netease.mobidroid). Events are only
 * written to the log; nothing is sent.
 */
public class DATracker {

    private static final DATracker INSTANCE = new DATracker();

    public static DATracker getInstance() {
        return INSTANCE;
    }

    public void enableCampaign() {
        android.util.Log.d("DATracker", "campaign enabled");
    }

    public void trackEvent(String event) {
        trackEvent(event, null, null);
    }

    public void trackEvent(String event, String label, String value) {
        android.util.Log.d("DATracker", event + " " + label + " " + value);
    }

    public void trackEvent(String event, Map<String, String> params) {
        android.util.Log.d("DATracker", event + " " + params);
    }

    public void trackException(Throwable throwable) {
        android.util.Log.d("DATracker", "exception", throwable);
    }
}
