/*
 * Wraps a forum reply entity and reads its message block to tell apart success, a demand to log
 * in, and the server's text.
 */
package com.netease.iplay.retrofit.response;

import android.text.TextUtils;

import com.netease.iplay.entity.bbs.BbsResponseEntity;
import com.netease.iplay.entity.bbs.MessageEntity;

public class BbsResponse {
    BbsResponseEntity entity;
    public int code;

    public BbsResponseEntity getEntity() {
        return entity;
    }

    public void setEntity(BbsResponseEntity entity) {
        this.entity = entity;
    }

    /**
     * 服务器的提示文字（Message.messagestr），没有时为 null。
     */
    public String getMessage() {
        return entity == null || entity.getMessage() == null ? null : entity.getMessage().getMessagestr();
    }

    /**
     * Needs an entity plus either no message or a messageval containing "suc"; e.g. "post_succeed"
     * passes, and a null entity fails.
     */
    public boolean isSuccess() {
        return entity != null
                && (entity.getMessage() == null || (entity.getMessage().getMessageval() != null
                        && entity.getMessage().getMessageval().contains("suc")));
    }
    /**
     * True only when entity and message both exist and messagestr or messageval mentions "login"
     * or 先登录; a missing entity or message gives false.
     */
    public boolean isLoginInvalid(){
        boolean isValid = true;
        boolean isInvalid = false;
        if (entity != null){
            MessageEntity msg = entity.getMessage();
            if (msg != null){
                String msg1 = msg.getMessagestr();
                String msg2 = msg.getMessageval();
                if(!TextUtils.isEmpty(msg1) && (msg1.contains("login") || msg1.contains("先登录"))){
                    isValid = false;
                }
                if(!TextUtils.isEmpty(msg2) && (msg2.contains("login") || msg2.contains("先登录"))){
                    isValid = false;
                }
            }
            if(!isValid){
                isInvalid = true;
            }
        }
        return isInvalid;
    }
}
