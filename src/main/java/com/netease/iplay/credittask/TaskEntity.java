package com.netease.iplay.credittask;

/**
 * Credit tasks the app completes by itself, with their server task ids.
 */
public enum TaskEntity {
    read(8),
    online(14);

    private final int id;

    TaskEntity(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
