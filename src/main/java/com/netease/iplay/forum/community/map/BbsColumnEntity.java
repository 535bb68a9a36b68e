package com.netease.iplay.forum.community.map;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 论坛版块
 */
public class BbsColumnEntity implements Serializable {
    @Expose
    private int fid;
    @Expose
    private String modelName;
    @Expose
    private String modelDesc;
    @Expose
    private String iconUrl;
    @Expose
    private int todayPosts;
    @Expose
    private int weight;
    @Expose
    private int discuzModelTypeId;

    public int getFid() {
        return fid;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelDesc() {
        return modelDesc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getTodayPosts() {
        return todayPosts;
    }

    public int getWeight() {
        return weight;
    }

    public int getDiscuzModelTypeId() {
        return discuzModelTypeId;
    }
}
