package com.netease.iplay.special.entity;

import com.netease.iplay.news.entity.NewsItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 专题详情（news/article/special_list/{specialId}）：标题、导语和专题内的文章。
 */
public class SpecialEntity implements Serializable {

    private String title;
    private String summary;
    private List<NewsItemEntity> articles;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public List<NewsItemEntity> getArticles() {
        return articles;
    }
}
