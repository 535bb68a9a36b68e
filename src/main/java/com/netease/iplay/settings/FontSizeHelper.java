package com.netease.iplay.settings;

import android.content.Context;

import com.netease.iplay.common.MyApplication;

/**
 * 帖子正文的字号档位（0 起），帖子页里调整后保存
 */
public class FontSizeHelper {

    private static final String PREFS = "font_size";

    public static int getFontSize() {
        return MyApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("size", 1);
    }

    public static void setFontSize(int size) {
        MyApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("size", size).apply();
    }
}
