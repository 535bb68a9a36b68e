package com.netease.iplay.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 完成的积分任务：任务名和得到的积分；/ka/api/app/user/credit_task 只给出用户当前的积分
 */
public class TaskEntity implements Serializable {
    public String taskName;
    public int credit;

    public int getCredit() {
        return credit;
    }

    /** Credit earned today. */
    private String credit_today;

    public String getCredit_today() {
        return credit_today;
    }

    /** Ids of the credit tasks the user has done today (/ka/api/app/user/credit_task). */
    private List<Integer> done_task_ids = new ArrayList<Integer>();

    public List<Integer> getDone_task_ids() {
        return done_task_ids;
    }
}
