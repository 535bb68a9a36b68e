package com.netease.iplay.forum.publish;

import android.content.Context;

/**
 * 表情面板的分页和尺寸
 */
public class EmojiLayoutUtil {

    public static int getPageCount(int group) {
        return EmojiAssist.getPageNum(EmojiProvider.typeOf(group));
    }

    public static int dpToPx(Context context, float dp) {
        return EmojiAssist.dip2px(context, dp);
    }
}
