package com.netease.iplay.forum.community.bean;

import java.io.Serializable;

/**
 * 社区焦点图
 */
public class FocusBean implements Serializable {
    private String tid;
    private String title;
    private String url;
    private String img;
    private String subtitleOne;
    private String subtitleTwo;

    public String getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public String getSubtitleOne() {
        return subtitleOne;
    }

    public String getSubtitleTwo() {
        return subtitleTwo;
    }
}
