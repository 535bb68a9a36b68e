package com.netease.iplay.forum.community.version20.entity;

import java.io.Serializable;

/**
 * 热帖下的回复
 */
public class ReplyBean implements Serializable {
    private String replyUserName;
    private String replyTieContent;

    public String getReplyUserName() {
        return replyUserName;
    }

    public String getReplyTieContent() {
        return replyTieContent;
    }
}
