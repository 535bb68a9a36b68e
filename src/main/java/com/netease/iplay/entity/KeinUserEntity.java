/*
 * Plain holder for a nickname and images; images starts as an empty UserImagesEntity, so getIamges
 * is non-null unless setIamges is given null.
 */
package com.netease.iplay.entity;

public class KeinUserEntity {

    private String nickname;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    private UserImagesEntity images = new UserImagesEntity();

    public void setIamges(UserImagesEntity images) {
        this.images = images;
    }

    public UserImagesEntity getIamges() {
        return this.images;
    }
}
