package com.netease.iplay.boon.entity;

import java.io.Serializable;

/**
 * 积分商城首页数据（/ka/api/app/credit_mall_index）
 */
public class BoonGlobalEntity implements Serializable {
}
