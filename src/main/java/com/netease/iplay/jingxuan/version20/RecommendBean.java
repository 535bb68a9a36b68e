package com.netease.iplay.jingxuan.version20;

import java.io.Serializable;

/**
 * 精选推荐文章（news/config/config_recommend_article/list）
 */
public class RecommendBean implements Serializable {
}
