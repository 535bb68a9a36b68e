package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * push消息的附加数据：帖子（tid、楼层pid）或文章（docId）
 */
public class ExtraEntity implements Serializable {
    private String tid;
    private String pid;
    private String docId;

    public String getTid() {
        return tid;
    }

    public String getPid() {
        return pid;
    }

    public String getDocId() {
        return docId;
    }
}
