/*
 * Models one row of a grouped list, either a section header that carries only a title or an item
 * that carries a list of posts, with flags for whether it is expanded and whether the user has
 * liked it.
 */
package com.netease.iplay.entity;

import java.util.ArrayList;

public class Item {
    public static final int ITEM = 0;
    public static final int SECTION = 1;

    /**
     * Fixed at construction: the list constructor gives ITEM and the title constructor gives
     * SECTION, and the other payload field stays null.
     */
    public final int type;

    public String title;

    public  ArrayList<PostEntity> posts;
    
    public Boolean isopen = true;//是否展开

    public Boolean hasZan = false;// 用户是否已经赞过
    public Item(ArrayList<PostEntity> posts) {
        this.type = ITEM;
        this.posts = posts;
    }

    public Item(String title) {
        this.type = SECTION;
        this.title = title;
    }

    public ArrayList<PostEntity> getData() {
        return posts;
    }
    
    /**
     * Refills the existing list in place rather than replacing it, so anyone holding the same list
     * object sees the new contents; a SECTION item has null posts and throws here.
     */
    public void updateData(ArrayList<PostEntity> data) {
        this.posts.clear();
        this.posts.addAll(data);
    }

    @Override
    public String toString() {
        return title;
    }
    
    public void setHasZan(Boolean isZan) {
        this.hasZan = isZan;
    }
    
    public Boolean getHasZan() {
        return hasZan;
    }
}
