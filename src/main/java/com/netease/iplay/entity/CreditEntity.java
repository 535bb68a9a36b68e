package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * The credit a completed task earned (/ka/api/app/user/complete_credit_task).
 */
public class CreditEntity implements Serializable {
    private int credit;

    public int getCredit() {
        return credit;
    }
}
