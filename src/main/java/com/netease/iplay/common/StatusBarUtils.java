package com.netease.iplay.common;

import android.content.Context;

/**
 * 状态栏工具
 */
public class StatusBarUtils {

    /**
     * 状态栏高度（px），取系统的 status_bar_height，取不到时为 0
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
