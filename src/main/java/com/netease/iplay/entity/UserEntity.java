package com.netease.iplay.entity;

/**
 * The user's profile in the comment system (comment_userexp): the nickname comments show.
 */
public class UserEntity {

    private String nickName;

    public String getNickName() {
        return nickName;
    }
}
