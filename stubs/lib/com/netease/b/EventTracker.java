package com.netease.b;

/**
 * Stand-in for the maker's event tracker SDK as packaged under com.netease.b. Events are only
 * written to the log; nothing is sent.
 */
public class EventTracker {

    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String event) {
        android.util.Log.d("EventTracker", event);
    }
}
