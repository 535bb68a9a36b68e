package com.netease.iplay.mine.card;

import java.io.Serializable;

/**
 * 领号/摇号记录项：谁、何时、领到什么（卡号打码或排队号段）
 */
public class RecordItem implements Serializable {
    private String nickname;
    private String time;
    private String content;

    public String getNickname() {
        return nickname;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
