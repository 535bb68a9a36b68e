package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * 礼包/福利卡
 */
public class CardEntity extends OtherCardOfThisGameEntity implements Serializable {
    private int id;
    private String card_cover_pic_url;
    private String simple_description;
    private String ifhot;
    private String img;
    private int credit;
    private int linghao_not_first_credit;
    private int remain;
    private GameInfoEntity game;

    public int getId() {
        return id;
    }

    public String getCard_cover_pic_url() {
        return card_cover_pic_url;
    }

    public String getSimple_description() {
        return simple_description;
    }

    public String getIfhot() {
        return ifhot;
    }

    public String getImg() {
        return img;
    }

    public int getCredit() {
        return credit;
    }

    public int getLinghao_not_first_credit() {
        return linghao_not_first_credit;
    }

    public int getRemain() {
        return remain;
    }

    public GameInfoEntity getGame() {
        return game;
    }
}
