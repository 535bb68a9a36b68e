package com.netease.iplay.entity.bbs;

import java.io.Serializable;

/**
 * 收藏的版块: id is the forum id (fid), favid the forum's id of the favourite.
 */
public class FavForum implements Serializable {
    private String id;
    private String favid;
    private String title;
    private String icon;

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
}
