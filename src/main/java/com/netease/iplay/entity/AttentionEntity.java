package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * 关注的游戏
 */
public class AttentionEntity implements Serializable {
    private String id;
    private String name;
    private String cover_pic_url;
    private Integer follower_num;
    private boolean is_mobile_game;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getCover_pic_url() {
        return cover_pic_url;
    }

    public Integer getFollower_num() {
        return follower_num;
    }

    public boolean getIs_mobile_game() {
        return is_mobile_game;
    }

    public boolean isIs_mobile_game() {
        return is_mobile_game;
    }

    public void setIs_mobile_game(boolean is_mobile_game) {
        this.is_mobile_game = is_mobile_game;
    }
}
