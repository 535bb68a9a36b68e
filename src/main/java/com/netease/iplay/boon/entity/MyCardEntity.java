package com.netease.iplay.boon.entity;

import com.netease.iplay.entity.GameEntity;

import java.io.Serializable;

/**
 * 我领到的一张卡：游戏、卡名、卡号和密码、到期时间
 */
public class MyCardEntity implements Serializable {
    private GameEntity game;
    private String card_name;
    private boolean expired;
    private String key_no;
    private String key_password;
    private String end_time;
    /** 1 valid, 2 exchanged, 3 shipped, 4 received, 5 expired */
    private int status;
    /** 虚拟福利 or 实物福利 */
    private String type;

    public GameEntity getGame() {
        return game;
    }

    public String getCard_name() {
        return card_name;
    }

    public boolean isExpired() {
        return expired;
    }

    public String getKey_no() {
        return key_no;
    }

    public String getKey_password() {
        return key_password;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }
}
