package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * 完成的积分任务：任务名和得到的积分；/ka/api/app/user/credit_task 只给出用户当前的积分
 */
public class TaskEntity implements Serializable {
    public String taskName;
    public int credit;

    public int getCredit() {
        return credit;
    }
}
