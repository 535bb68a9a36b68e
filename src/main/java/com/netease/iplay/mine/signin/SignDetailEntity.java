package com.netease.iplay.mine.signin;

import java.io.Serializable;

/**
 * 签到详情（/ka/api/app/user/sign_detail）
 */
public class SignDetailEntity implements Serializable {

    /**
     * 今天在这次请求之前已经签到过
     */
    private boolean already_signed;

    /**
     * 连续签到天数（含今天）
     */
    private int continuous_days;

    public boolean isAlready_signed() {
        return already_signed;
    }

    public int getContinuous_days() {
        return continuous_days;
    }
}
