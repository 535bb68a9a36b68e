/*
 * Holds three size variants of one image, big, middle and small, as plain strings with a getter
 * and setter for each.
 */
package com.netease.iplay.entity;

public class KeinImage {

    private String big;

    public void setBig(String big) {
        this.big = big;
    }

    public String getBig() {
        return this.big;
    }
    private String middle;

    public void setMiddle(String middle) {
        this.middle = middle;
    }

    public String getMiddle() {
        return this.middle;
    }

    private String small;

    public void setSmall(String small) {
        this.small = small;
    }

    public String getSmall() {
        return this.small;
    }

}
