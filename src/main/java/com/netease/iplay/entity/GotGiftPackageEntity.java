package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * 领号/摇号的结果：data 为 "卡号[ 密码]"，摇号时 seqs 为排队号段
 */
public class GotGiftPackageEntity implements Serializable {
    private String data;
    private String seqs;
    private Integer share_card_credit;
    private boolean follow_game_hint;
    private String yaohao_end_time_estimated;

    public String getData() {
        return data;
    }

    public String getSeqs() {
        return seqs;
    }

    public Integer getShare_card_credit() {
        return share_card_credit;
    }

    public boolean isFollow_game_hint() {
        return follow_game_hint;
    }

    public String getYaohao_end_time_estimated() {
        return yaohao_end_time_estimated;
    }
}
