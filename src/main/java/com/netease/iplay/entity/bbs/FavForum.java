package com.netease.iplay.entity.bbs;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 收藏的版块: id is the forum id (fid), favid the forum's id of the favourite.
 */
public class FavForum implements Serializable {
    private String id;
    private String favid;
    private String title;
    private String icon;
    private String posts;
    private String todayposts;
    private String description;
    /** 1: the hint row shown when nothing is followed. */
    public int tip;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFavid() {
        return favid;
    }

    public void setFavid(String favid) {
        this.favid = favid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPosts() {
        return posts;
    }

    public String getTodayposts() {
        return todayposts;
    }

    public String getDescription() {
        return description;
    }

    public static FavForum json2FavForum(String json) {
        return new Gson().fromJson(json, FavForum.class);
    }
}
