package com.netease.iplay.boon.entity;

import java.io.Serializable;

/**
 * 积分商城最近兑换记录（/ka/api/app/credit_mall_recent_logs）
 */
public class ReportEntity implements Serializable {
}
