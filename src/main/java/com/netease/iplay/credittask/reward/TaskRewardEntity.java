package com.netease.iplay.credittask.reward;

import java.io.Serializable;

/**
 * 积分任务奖励记录（/ka/api/app/user/detailed_task_log）
 */
public class TaskRewardEntity implements Serializable {
    private String task_name;
    private int credit;
    private String time;

    public String getTask_name() {
        return task_name;
    }

    public int getCredit() {
        return credit;
    }

    public String getTime() {
        return time;
    }
}
