/*
 * Holds two string values, a bind flag and a switch status, each with a plain getter and setter
 * and no checks.
 */
package com.netease.iplay.entity;

public class BoundStateEntity {
    private String isBind;
    private String switchStatus;

    public String getIsBind() {
        return isBind;
    }

    public void setIsBind(String isBind) {
        this.isBind = isBind;
    }

    public String getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }
}
