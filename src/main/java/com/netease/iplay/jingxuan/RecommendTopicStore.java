package com.netease.iplay.jingxuan;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.iplay.common.MyApplication;
import com.netease.iplay.entity.JingXuanEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The game zones the user follows on this device (a JSON list in the "recommend_topic"
 * preferences): read for the followed tab when logged out, replaced by the server's list after
 * login, and cleared on the followed tab's first load.
 */
public class RecommendTopicStore {

    private static final String KEY = "TOPICS";

    private static SharedPreferences prefs() {
        return MyApplication.getContext().getSharedPreferences("recommend_topic", Context.MODE_PRIVATE);
    }

    /**
     * Empty when nothing is stored (the followed tab's header takes the list as it is).
     */
    public static List<JingXuanEntity> getTopics() {
        String json = prefs().getString(KEY, null);
        if (json == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<List<JingXuanEntity>>() {
        }.getType());
    }

    public static void save(List<JingXuanEntity> topics) {
        prefs().edit().putString(KEY, new Gson().toJson(topics)).apply();
    }

    public static void reset() {
        prefs().edit().remove(KEY).apply();
    }
}
