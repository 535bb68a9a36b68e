package com.netease.iplay.entity.bbs;

import java.io.Serializable;

/**
 * 论坛返回的版块（Variables.forumlist 的一项）
 */
public class ForumEntity implements Serializable {
    private String fid;
    private String name;
    private String icon;
    private String description;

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
}
