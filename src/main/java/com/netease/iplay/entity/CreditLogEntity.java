package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * 积分记录的一条：说明、时间（yyyy-MM-dd HH:mm:ss）和积分变化
 */
public class CreditLogEntity implements Serializable {
    private String desc;
    private String ctime;
    private int credit;

    public String getDesc() {
        return desc;
    }

    public String getCtime() {
        return ctime;
    }

    public int getCredit() {
        return credit;
    }
}
