package com.netease.iplay.mine.level;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.iplay.common.MyApplication;

import java.util.Map;

/**
 * Forum user levels by group id, from the startup config's groupStat.
 */
public class LevelUtils {

    private static SharedPreferences prefs() {
        return MyApplication.getContext().getSharedPreferences("group_stat", Context.MODE_PRIVATE);
    }

    /**
     * Replaces the stored map with the new one.
     */
    public static void saveGroupStat(Map<String, String> groupStat) {
        SharedPreferences.Editor editor = prefs().edit().clear();
        for (Map.Entry<String, String> entry : groupStat.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public static boolean hasLevel(String groupId) {
        return groupId != null && prefs().contains(groupId);
    }

    public static String getLevel(String groupId) {
        return prefs().getString(groupId, "");
    }
}
