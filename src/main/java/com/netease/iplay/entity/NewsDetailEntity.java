package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * 新闻详情 (news/appDetail)
 */
public class NewsDetailEntity implements Serializable {
}
