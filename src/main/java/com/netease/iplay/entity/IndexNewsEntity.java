package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * A news article of the index lists, as the older screens and links pass it on.
 */
public class IndexNewsEntity implements Serializable {
    private String docid;
    private String title;

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
