package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * 收藏的新闻
 */
public class FavNewsEntity implements Serializable {
    public String docid;
    public String title;
}
