package com.netease.iplay.util;

import com.netease.iplay.R;

/**
 * A card's list_status in a gift list: 600 all claimed, 602 and 614 taohao, 610 to 613 lottery.
 */
public class CardStatusUtils {

    public static boolean isTaohaoStatus(int status) {
        return status == 602 || status == 614;
    }

    public static int getStatusIconRes(int status) {
        if (status >= 610 && status <= 613) {
            return R.drawable.calendar1_pgcard;
        }
        return isTaohaoStatus(status) ? R.drawable.calendar3_pgcard : 0;
    }

    public static String getStatusText(int status) {
        if (status == 600) {
            return "已领完";
        }
        return status >= 610 && status <= 613 ? "摇号" : "";
    }
}
