package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * 搜索框默认词（news/config/config_search/list/）
 */
public class DefaultWordsEntity implements Serializable {

    private String word;

    public String getWord() {
        return word;
    }
}
