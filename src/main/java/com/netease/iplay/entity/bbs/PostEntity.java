package com.netease.iplay.entity.bbs;

import java.io.Serializable;

/**
 * 帖子的一楼（Variables.postlist 的一项）
 */
public class PostEntity implements Serializable {
    private String pid;
    private String authorid;
    private String author;
    private String message;
    private String dateline;
    private String number;
    private String first;

    public String getPid() {
        return pid;
    }

    public String getAuthorid() {
        return authorid;
    }

    public String getAuthor() {
        return author;
    }

    public String getMessage() {
        return message;
    }

    public String getDateline() {
        return dateline;
    }

    public String getNumber() {
        return number;
    }

    public String getFirst() {
        return first;
    }
}
