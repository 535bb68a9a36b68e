package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * 礼包的一期: its number (seq), its time state (begin time to show, running, ended) and whether
 * the user has already claimed or won in it.
 */
public class TermEntity implements Serializable {
    private Integer id;
    private Integer seq;
    private int time_status;
    private int gotten_status;
    private String begin_time;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getTime_status() {
        return time_status;
    }

    public int getGotten_status() {
        return gotten_status;
    }

    public String getBegin_time() {
        return begin_time;
    }
}
