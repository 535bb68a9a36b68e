package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * The game of a card in a gift list.
 */
public class GameInfoEntity implements Serializable {
    private String id;
    private String name;
    private String cover_pic_url;

    public String getName() {
        return name;
    }

    public String getCover_pic_url() {
        return cover_pic_url;
    }
}
