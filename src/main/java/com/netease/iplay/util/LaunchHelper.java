package com.netease.iplay.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;

/**
 * 启动相关的计数：提示已经显示过几次。
 */
public class LaunchHelper {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("launch", Context.MODE_PRIVATE);
    }

    /**
     * 我的版块里拖动排序提示显示过的次数
     */
    public static int getSortHintCount(Context context) {
        return prefs(context).getInt("SORT_HINT_COUNT", 0);
    }

    public static void setSortHintCount(Context context, int count) {
        prefs(context).edit().putInt("SORT_HINT_COUNT", count).apply();
    }

    /**
     * 我的关注里栏目拖动排序提示显示过的次数
     */
    public static int getSelectTipCount(Context context) {
        return prefs(context).getInt("SELECT_TIP_COUNT", 0);
    }

    public static void setSelectTipCount(Context context, int count) {
        prefs(context).edit().putInt("SELECT_TIP_COUNT", count).apply();
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" in the default time zone to milliseconds; 0 when it doesn't parse.
     */
    public static long parseTime(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** dp to whole pixels of the context's screen. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
