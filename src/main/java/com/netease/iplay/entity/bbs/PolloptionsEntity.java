package com.netease.iplay.entity.bbs;

import java.io.Serializable;

/**
 * 投票的一个选项
 */
public class PolloptionsEntity implements Serializable {
    private String polloptionid;
    private String polloption;
    private String votes;

    public String getPolloptionid() {
        return polloptionid;
    }

    public String getPolloption() {
        return polloption;
    }

    public String getVotes() {
        return votes;
    }
}
