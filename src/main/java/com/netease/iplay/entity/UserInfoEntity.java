package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * 登录用户信息
 */
public class UserInfoEntity implements Serializable {
    private String id;
    private String account;
    private String username;
    private String nickname;
    private String small_logo_url;
    private String middle_logo_url;
    private String large_logo_url;
    private String pidNickname;
    private String kidNickname;
    private String description;
    private String roleName;
    private String groupId;
    private int credit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSmall_logo_url() {
        return small_logo_url;
    }

    public void setSmall_logo_url(String small_logo_url) {
        this.small_logo_url = small_logo_url;
    }

    public String getMiddle_logo_url() {
        return middle_logo_url;
    }

    public void setMiddle_logo_url(String middle_logo_url) {
        this.middle_logo_url = middle_logo_url;
    }

    public String getLarge_logo_url() {
        return large_logo_url;
    }

    public void setLarge_logo_url(String large_logo_url) {
        this.large_logo_url = large_logo_url;
    }

    public String getPidNickname() {
        return pidNickname;
    }

    public void setPidNickname(String pidNickname) {
        this.pidNickname = pidNickname;
    }

    public String getKidNickname() {
        return kidNickname;
    }

    public void setKidNickname(String kidNickname) {
        this.kidNickname = kidNickname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getCredit() {
        return credit;
    }
}
