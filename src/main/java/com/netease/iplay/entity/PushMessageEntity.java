package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * push消息：一级类型type、二级类型subtype，标题和内容，以及按类型打开的目标（id、url、tid）
 */
public class PushMessageEntity implements Serializable {
    private int type;
    private int subtype;
    private String title;
    private String text;
    private String id;
    private String url;
    private String tid;
    private ExtraEntity extra;

    public int getType() {
        return type;
    }

    public int getSubtype() {
        return subtype;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getTid() {
        return tid;
    }

    public ExtraEntity getExtra() {
        return extra;
    }
}
