package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * 礼包的一期
 */
public class TermEntity implements Serializable {
    private Integer id;
    private int seq;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
}
