package com.netease.iplay.entity;

import com.netease.iplay.db.annotation.Column;
import com.netease.iplay.db.annotation.Table;

import java.io.Serializable;

/**
 * 关注的游戏
 */
@Table(name = "attention_game")
public class AttentionEntity implements Serializable {
    @Column
    private String id;
    @Column
    private String name;
    @Column
    private String cover_pic_url;
    @Column
    private Integer follower_num;
    @Column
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

    public void setIs_follow_game(boolean is_follow_game) {
        this.is_follow_game = is_follow_game;
    }
}
