package com.netease.iplay.news.entity;

import com.netease.iplay.entity.JingXuanEntity;
import java.io.Serializable;
import java.util.List;

/**
 * 关注页：文章、推荐专区、置顶专区
 */
public class NewsFocusEntity implements Serializable {
    private List<NewsItemEntity> articleList;
    private List<JingXuanEntity> recommendTopicList;
    private List<JingXuanEntity> topTopicList;
    private boolean systemRecommendTopic;

    public List<NewsItemEntity> getArticleList() {
        return articleList;
    }

    public List<JingXuanEntity> getRecommendTopicList() {
        return recommendTopicList;
    }

    public List<JingXuanEntity> getTopTopicList() {
        return topTopicList;
    }

    public boolean isSystemRecommendTopic() {
        return systemRecommendTopic;
    }
}
