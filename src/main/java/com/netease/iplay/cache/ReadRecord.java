package com.netease.iplay.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.iplay.common.MyApplication;

/**
 * Which news items the user has opened, by item identity; kept in the "read_record" preferences so
 * read titles stay grey after a restart.
 */
public class ReadRecord {

    private static SharedPreferences prefs() {
        return MyApplication.getContext().getSharedPreferences("read_record", Context.MODE_PRIVATE);
    }

    public static boolean isRead(String identity) {
        return identity != null && prefs().getBoolean(identity, false);
    }

    public static void markRead(String identity) {
        if (identity != null) {
            prefs().edit().putBoolean(identity, true).apply();
        }
    }
}
