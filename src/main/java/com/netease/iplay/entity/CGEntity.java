package com.netease.iplay.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The gifts a gift search found for its keyword.
 */
public class CGEntity implements Serializable {
    private String keyword;
    private List<CardEntity> cards;

    public CGEntity(String keyword, List<CardEntity> cards) {
        this.keyword = keyword;
        this.cards = cards;
    }

    public String getKeyword() {
        return keyword;
    }

    public List<CardEntity> getCards() {
        return cards;
    }
}
