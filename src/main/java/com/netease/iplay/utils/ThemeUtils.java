package com.netease.iplay.utils;

/**
 * 日间/夜间模式。应用还没有保存夜间模式的设置，所以总是日间模式。
 */
public class ThemeUtils {

    public static boolean isDayMode() {
        return true;
    }
}
