package com.netease.iplay.mine;

import java.io.Serializable;

/**
 * 我回复过的帖子中的一条回复（论坛 mythread 的 replyPosts）；subject 由所在主题填入
 */
public class ReplyThreadsEntity implements Serializable {
    String tid;
    String fid;
    String pid;
    String dateline;
    String message;
    String subject;
}
