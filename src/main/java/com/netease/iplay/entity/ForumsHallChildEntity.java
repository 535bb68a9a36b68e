package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * A board of the forum hall: its fid, name, icon and today's post count.
 */
public class ForumsHallChildEntity implements Serializable {
    private String fid;
    private String name;
    private String icon;
    private String todayposts;

    public String getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getTodayposts() {
        return todayposts;
    }
}
