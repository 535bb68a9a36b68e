package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * 卡券系统消息
 */
public class MessageEntity implements Serializable {
    private String id;
    private String text;
    private String term_id;
    private int msg_type;
    private boolean is_welfare;
    private String data;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getTerm_id() {
        return term_id;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public boolean is_welfare() {
        return is_welfare;
    }

    public String getData() {
        return data;
    }
}
