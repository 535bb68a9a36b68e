package com.netease.loginapi.util;

import android.content.Context;

/**
 * 原为 native 库的模拟器检测，只作为设备信息上报。
 */
public class NELoginJni {

    public static boolean isEmulator(Context context) {
        return false;
    }
}
