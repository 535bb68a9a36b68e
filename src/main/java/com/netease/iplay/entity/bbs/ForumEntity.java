package com.netease.iplay.entity.bbs;

import java.io.Serializable;
import java.util.List;

/**
 * 论坛返回的版块（Variables.forumlist 的一项）
 */
public class ForumEntity implements Serializable {
    private String fid;
    private String name;
    private String icon;
    private String description;
    private String posts;
    private String todayposts;
    private String displayorder;
    private List<ForumEntity> sublist;

    public String getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosts() {
        return posts;
    }

    public String getTodayposts() {
        return todayposts;
    }

    public String getDisplayorder() {
        return displayorder;
    }

    public List<ForumEntity> getSublist() {
        return sublist;
    }
}
