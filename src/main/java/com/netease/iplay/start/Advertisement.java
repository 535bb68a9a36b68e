package com.netease.iplay.start;

import java.io.Serializable;

/**
 * 启动广告：跳转类型 redirectTo 和跳转参数 redirectData。
 */
public class Advertisement implements Serializable {
    private int redirectTo;
    private String redirectData;

    public int getRedirectTo() {
        return redirectTo;
    }

    public String getRedirectData() {
        return redirectData;
    }
}
