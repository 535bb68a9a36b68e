package com.netease.iplay.entity;

import com.netease.iplay.db.annotation.Column;
import com.netease.iplay.db.annotation.Key;
import com.netease.iplay.db.annotation.Table;

/**
 * One read of a news article: by account (null when not logged in), on the day starting at date.
 */
@Table(name = "news_read")
public class NewsReadEntity {
    @Key(autoIncrease = true)
    @Column
    private Long id;
    @Column
    private String docid;
    @Column
    private String account;
    @Column
    private Long date;

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDate(Long date) {
        this.date = date;
    }
}
