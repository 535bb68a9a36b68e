package com.netease.analytics;

/**
 * Stand-in for the maker's analytics SDK agent (com.netease.analytics). Events are only written
 * to the log; nothing is sent.
 */
public class StatisticsAgent {

    private static final StatisticsAgent INSTANCE = new StatisticsAgent();

    public static StatisticsAgent getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String event, String label, String value) {
        android.util.Log.d("StatisticsAgent", event + " " + label + " " + value);
    }
}
