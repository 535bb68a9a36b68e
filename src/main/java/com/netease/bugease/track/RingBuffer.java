package com.netease.bugease.track;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The latest frames of a screen recording, oldest first: file names in a folder, named by the time
 * they were taken ("<millis>.jpg"). Past its capacity the oldest frame goes, and its file with it;
 * while the buffer is locked (frames being copied or sent) files are only deleted at unlock.
 */
public class RingBuffer {
    private final int capacity;
    private final String dir;
    private final LinkedList<String> names = new LinkedList<String>();
    private final ArrayList<String> dropped = new ArrayList<String>();
    private boolean locked;

    public RingBuffer(int capacity, String dir) {
        this.capacity = capacity;
        this.dir = dir;
    }

    public synchronized int size() {
        return names.size();
    }

    /** When frame index was taken, in milliseconds. */
    public synchronized long getTime(int index) {
        String name = names.get(index);
        int dot = name.indexOf('.');
        return Long.parseLong(dot < 0 ? name : name.substring(0, dot));
    }

    public synchronized void add(String name) {
        names.addLast(name);
        while (names.size() > capacity) {
            removeOldest();
        }
    }

    public synchronized void removeOldest() {
        if (names.isEmpty()) {
            return;
        }
        String path = dir + names.removeFirst();
        if (locked) {
            dropped.add(path);
        } else {
            new File(path).delete();
        }
    }

    /** The paths of the count latest frames, oldest first. */
    public synchronized ArrayList<String> getLatest(int count) {
        ArrayList<String> paths = new ArrayList<String>();
        int from = Math.max(0, names.size() - count);
        for (int i = from; i < names.size(); i++) {
            paths.add(dir + names.get(i));
        }
        return paths;
    }

    public synchronized void lock() {
        locked = true;
    }

    public synchronized void unlock() {
        locked = false;
        for (String path : dropped) {
            new File(path).delete();
        }
        dropped.clear();
    }
}
