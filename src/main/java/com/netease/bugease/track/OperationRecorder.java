package com.netease.bugease.track;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The operation log of a bug report: the latest 500 operations, oldest first.
 */
public class OperationRecorder {
    private static final int CAPACITY = 500;
    private final LinkedList<TrackEvent> events = new LinkedList<TrackEvent>();

    public synchronized void record(TrackEvent event) {
        events.addLast(event);
        if (events.size() > CAPACITY) {
            events.removeFirst();
        }
    }

    /** When the last operation happened; 0 before any. */
    public synchronized Long getLastTime() {
        return events.isEmpty() ? 0L : events.getLast().time;
    }

    public synchronized List<TrackEvent> getEvents() {
        return new ArrayList<TrackEvent>(events);
    }
}
