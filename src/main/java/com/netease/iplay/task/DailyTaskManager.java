package com.netease.iplay.task;

import com.netease.iplay.credittask.TaskEntity;

import java.util.EnumSet;
import java.util.Set;

/**
 * The app's own credit tasks already completed today.
 */
public class DailyTaskManager {

    private static final DailyTaskManager instance = new DailyTaskManager();

    private final Set<TaskEntity> doneToday = EnumSet.noneOf(TaskEntity.class);

    public static DailyTaskManager getInstance() {
        return instance;
    }

    public synchronized boolean isDone(TaskEntity task) {
        return doneToday.contains(task);
    }

    public synchronized void setDone(TaskEntity task) {
        doneToday.add(task);
    }

    public synchronized void onNewDay() {
        doneToday.clear();
    }
}
