package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * 文章奖励卡（user/prize/card_h5）
 */
public class RewardCardEntity implements Serializable {
    public String title;
    public String url;
}
