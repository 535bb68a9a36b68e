package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * A sub topic of a news category.
 */
public class SubCategoryEntity implements Serializable {
    private String topicId;
    private String topicName;

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }
}
