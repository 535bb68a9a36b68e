package com.netease.iplay.entity.bbs;

import java.io.Serializable;

/**
 * 论坛返回的提示：messageval 为代码，messagestr 为提示文字
 */
public class MessageEntity implements Serializable {
    private String messageval;
    private String messagestr;

    public String getMessageval() {
        return messageval;
    }

    public String getMessagestr() {
        return messagestr;
    }
}
