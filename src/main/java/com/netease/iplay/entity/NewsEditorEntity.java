package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * 文章的编辑：名字和头像
 */
public class NewsEditorEntity implements Serializable {
    private String editorName;
    private String editorImg;

    public String getEditorName() {
        return editorName;
    }

    public String getEditorImg() {
        return editorImg;
    }
}
