package com.netease.iplay.util;

import android.content.Context;

/**
 * dp to pixels for the screen's density.
 */
public class DisplayUtil {

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
