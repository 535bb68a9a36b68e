package com.netease.iplay.entity.bbs;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 论坛（Discuz）返回：{"Variables":{...},"Message":{...}}
 */
public class BbsResponseEntity implements Serializable {
    @SerializedName("Variables")
    private VariablesEntity variables;
    @SerializedName("Message")
    private MessageEntity message;
    public int code;

    public VariablesEntity getVariables() {
        return variables;
    }

    public MessageEntity getMessage() {
        return message;
    }
}
