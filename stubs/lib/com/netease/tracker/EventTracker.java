package com.netease.tracker;

import java.util.Map;

/**
 * Stand-in for the maker's event tracker SDK (com.netease.tracker). Events are only written to
 * the log; nothing is sent.
 */
public class EventTracker {

    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String event, String label, String value) {
        android.util.Log.d("EventTracker", event + " " + label + " " + value);
    }

    public void trackEvent(String event, Map<String, String> params) {
        android.util.Log.d("EventTracker", event + " " + params);
    }

    public void trackEvent(String event) {
        trackEvent(event, null, null);
    }

    public void onEvent(String event) {
        trackEvent(event, null, null);
    }

    public void onLabeledEvent(String event, String label, String value) {
        trackEvent(event, label, value);
    }
}
