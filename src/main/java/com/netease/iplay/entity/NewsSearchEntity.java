package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * 新闻搜索结果
 */
public class NewsSearchEntity implements Serializable {
}
