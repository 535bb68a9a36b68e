package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * 栏目更新数
 */
public class TopicUpdateEntity implements Serializable {
    private String tid;
    private int updateNum;

    public String getTid() {
        return tid;
    }

    public int getUpdateNum() {
        return updateNum;
    }
}
