package com.netease.iplay.mine.medal;

import java.io.Serializable;

/**
 * 勋章
 */
public class MedalEntity implements Serializable {
    private String app_image_url;
    private String name;
    private boolean wearing;

    public String getApp_image_url() {
        return app_image_url;
    }

    public String getName() {
        return name;
    }

    public boolean isWearing() {
        return wearing;
    }
}
