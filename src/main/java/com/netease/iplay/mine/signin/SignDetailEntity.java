package com.netease.iplay.mine.signin;

import java.io.Serializable;

/**
 * 签到详情（/ka/api/app/user/sign_detail）
 */
public class SignDetailEntity implements Serializable {
}
