package com.netease.iplay.entity;

import com.netease.iplay.db.annotation.Column;
import com.netease.iplay.db.annotation.Key;
import com.netease.iplay.db.annotation.Table;

/**
 * A sub category (subTopicName) of a topic on one platform.
 */
@Table(name = "topic_category")
public class TopicCategoryEntity {
    @Key(autoIncrease = true)
    @Column
    private Long id;
    @Column
    private String topicName;
    @Column
    private String platform;
    @Column
    private String subTopicName;

    public String getTopicName() {
        return topicName;
    }

    public String getPlatform() {
        return platform;
    }

    public String getSubTopicName() {
        return subTopicName;
    }
}
