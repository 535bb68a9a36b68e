package com.netease.statistics;

/**
 * Stand-in for the maker's statistics SDK agent (com.netease.statistics). Events are only
 * written to the log; nothing is sent.
 */
public class StatisticsAgent {

    private static final StatisticsAgent INSTANCE = new StatisticsAgent();

    public static StatisticsAgent getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String event, String label, String value) {
        android.util.Log.d("StatisticsAgent", event + " " + label + " " + value);
    }

    public void onEvent(String event) {
        trackEvent(event, null, null);
    }

    public void logEvent(String event) {
        trackEvent(event, null, null);
    }
}
