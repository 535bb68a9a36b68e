package com.netease.analytics;

/**
 * Stand-in for the maker's analytics SDK event tracker (com.netease.analytics). Events are only
 * written to the log; nothing is sent.
 */
public class EventTracker {

    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void trackLabelEvent(String event, String label, String value) {
        android.util.Log.d("EventTracker", event + " " + label + " " + value);
    }

    public void trackEvent(String event) {
        trackLabelEvent(event, null, null);
    }

    public void track(String event) {
        trackLabelEvent(event, null, null);
    }

    public void onEvent(String event) {
        trackLabelEvent(event, null, null);
    }
}
