package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * 同一游戏的其他礼包
 */
public class OtherCardOfThisGameEntity implements Serializable {
    private String term_id;
    private String card_name;
    private String game_name;
    private int list_status;
    private int percent;

    public String getTerm_id() {
        return term_id;
    }

    public String getCard_name() {
        return card_name;
    }

    public String getGame_name() {
        return game_name;
    }

    public int getList_status() {
        return list_status;
    }

    public int getPercent() {
        return percent;
    }
}
