package com.lidroid.xutils.util;

import android.util.Log;

/**
 * Stand-in for xUtils 2's LogUtils (not served by any registry): the called members, writing to
 * android.util.Log under the tag "xUtils".
 */
public class LogUtils {

    private static final String TAG = "xUtils";

    public static void d(String content) {
        Log.d(TAG, String.valueOf(content));
    }

    public static void d(String content, Throwable tr) {
        Log.d(TAG, String.valueOf(content), tr);
    }

    public static void e(String content) {
        Log.e(TAG, String.valueOf(content));
    }

    public static void e(String content, Throwable tr) {
        Log.e(TAG, String.valueOf(content), tr);
    }

    public static void i(String content) {
        Log.i(TAG, String.valueOf(content));
    }

    public static void i(String content, Throwable tr) {
        Log.i(TAG, String.valueOf(content), tr);
    }

    public static void log(String content) {
        Log.v(TAG, String.valueOf(content));
    }
}
