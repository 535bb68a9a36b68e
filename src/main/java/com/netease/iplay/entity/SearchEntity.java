package com.netease.iplay.entity;

import com.netease.iplay.db.annotation.Column;
import com.netease.iplay.db.annotation.Key;
import com.netease.iplay.db.annotation.Table;

/**
 * A search history entry: the keywords searched in one kind (type) of search.
 */
@Table(name = "search_history")
public class SearchEntity {
    @Key(autoIncrease = true)
    @Column
    private Long id;
    @Column
    private String keywords;
    @Column
    private String type;

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
