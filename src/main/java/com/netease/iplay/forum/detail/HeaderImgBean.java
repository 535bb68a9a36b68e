package com.netease.iplay.forum.detail;

import java.io.Serializable;

/**
 * 版块头图
 */
public class HeaderImgBean implements Serializable {
    private String iconUrl;
    private String modelName;
    private String todayPosts;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getModelName() {
        return modelName;
    }

    public String getTodayPosts() {
        return todayPosts;
    }
}
