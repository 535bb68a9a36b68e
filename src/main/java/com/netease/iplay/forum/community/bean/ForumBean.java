package com.netease.iplay.forum.community.bean;

import java.io.Serializable;

/**
 * 推荐版块
 */
public class ForumBean implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
