package com.netease.iplay.mine.medal;

import java.io.Serializable;

/**
 * 用户勋章（/ka/api/app/user_medal_info）
 */
public class UserMedalEntity implements Serializable {
}
