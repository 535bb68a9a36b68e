package com.netease.iplay.credittask;

import java.io.Serializable;
import java.util.List;

/**
 * 积分任务详情（/ka/api/app/user/task_detail）：用户积分和今日各任务的进度
 */
public class TaskInfoEntity implements Serializable {
    private int credit;
    private List<Task> tasks;

    public int getCredit() {
        return credit;
    }

    public List<Task> getTasks() {
        return tasks;
    }

    public static class Task implements Serializable {
        private int id;
        private String name;
        private int credit;
        private int times;
        private int progress;
        private boolean done;

        public String getName() {
            return name;
        }

        public int getCredit() {
            return credit;
        }

        public int getTimes() {
            return times;
        }

        public int getProgress() {
            return progress;
        }

        public boolean isDone() {
            return done;
        }
    }
}
