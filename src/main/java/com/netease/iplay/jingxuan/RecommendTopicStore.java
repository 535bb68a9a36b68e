package com.netease.iplay.jingxuan;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.iplay.common.MyApplication;

/**
 * The recommended interests (the "recommend_topic" preferences), cleared on the followed tab's
 * first load. The zones the user follows are kept by SubscribedTopics.
 */
public class RecommendTopicStore {

    private static final String KEY = "TOPICS";

    private static SharedPreferences prefs() {
        return MyApplication.getContext().getSharedPreferences("recommend_topic", Context.MODE_PRIVATE);
    }

    public static void reset() {
        prefs().edit().remove(KEY).apply();
    }
}
