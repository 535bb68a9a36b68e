package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * 精选栏目（专区）
 */
public class JingXuanEntity implements Serializable {
    private String id;
    private String topicId;
    private String topicName;
    private String newIcon;
    private String topicIconRectangleUrl;
    private int sourceType;
    private int updateNum;
    private int followUserCount;
    private int collectState;

    public String getId() {
        return id;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getNewIcon() {
        return newIcon;
    }

    public String getTopicIconRectangleUrl() {
        return topicIconRectangleUrl;
    }

    public void setTopicIconRectangleUrl(String topicIconRectangleUrl) {
        this.topicIconRectangleUrl = topicIconRectangleUrl;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getUpdateNum() {
        return updateNum;
    }

    public void setUpdateNum(int updateNum) {
        this.updateNum = updateNum;
    }

    public int getFollowUserCount() {
        return followUserCount;
    }

    public void setFollowUserCount(int followUserCount) {
        this.followUserCount = followUserCount;
    }

    public int getCollectState() {
        return collectState;
    }

    public void setCollectState(int collectState) {
        this.collectState = collectState;
    }
}
