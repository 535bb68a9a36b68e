package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * An extra image of a news article.
 */
public class ImgSrc implements Serializable {
    private String imgsrc;

    public String getImgsrc() {
        return imgsrc;
    }
}
