package com.netease.iplay.entity.bbs;

import java.io.Serializable;

/**
 * 帖子详情里的主题（Variables.thread）
 */
public class ThreadEntity implements Serializable {
    private String tid;
    private String fid;
    private String subject;
    private String authorid;
    private String author;
    private String typeid;
    private int replies;
    public String typename;

    public String getTid() {
        return tid;
    }

    public String getFid() {
        return fid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getAuthorid() {
        return authorid;
    }

    public String getAuthor() {
        return author;
    }

    public String getTypeid() {
        return typeid;
    }

    public int getReplies() {
        return replies;
    }
}
