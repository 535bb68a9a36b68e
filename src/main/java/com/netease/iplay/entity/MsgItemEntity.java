package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * 消息分类：未读数和最新一条消息
 */
public class MsgItemEntity implements Serializable {
    private int type;
    private int notReadNum;
    private TopMsg topMsg;

    public int getType() {
        return type;
    }

    public int getNotReadNum() {
        return notReadNum;
    }

    public TopMsg getTopMsg() {
        return topMsg;
    }

    public static class TopMsg implements Serializable {
        private String title;
        private String createTime;

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
