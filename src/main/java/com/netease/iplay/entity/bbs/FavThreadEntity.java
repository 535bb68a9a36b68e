package com.netease.iplay.entity.bbs;

import java.io.Serializable;

/**
 * 收藏的帖子: id is the thread id, favid the forum's id of the favourite.
 */
public class FavThreadEntity implements Serializable {
    private String id;
    private String favid;
    private String title;
    private String author;
    private String uid;
    private String replies;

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

    public String getAuthor() {
        return author;
    }

    public String getUid() {
        return uid;
    }

    public String getReplies() {
        return replies;
    }
}
