package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * 游戏（礼包结果页用）
 */
public class GameEntity implements Serializable {
    private String id;
    private String name;
    private String cover_pic_url;
    private boolean is_mobile_game;
    private boolean is_follow_game;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover_pic_url() {
        return cover_pic_url;
    }

    public void setCover_pic_url(String cover_pic_url) {
        this.cover_pic_url = cover_pic_url;
    }

    public boolean getIs_mobile_game() {
        return is_mobile_game;
    }

    public void setIs_mobile_game(boolean is_mobile_game) {
        this.is_mobile_game = is_mobile_game;
    }

    public boolean getIs_follow_game() {
        return is_follow_game;
    }

    public boolean isIs_follow_game() {
        return is_follow_game;
    }
}
