package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * 兑换记录（/iwc/api/exchange_record）
 */
public class RecordsEntity implements Serializable {
}
