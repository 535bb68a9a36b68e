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
 * 本地保存的已关注栏目（未登录时的关注，登录后与服务器同步），按关注顺序保存。
 * getTopics 每次返回新的列表，调用者可以随意修改。
 */
public class SubscribedTopics {

    private static final String PREF_NAME = "subscribed_topics";
    private static final String KEY_TOPICS = "topics";

    private static SharedPreferences prefs() {
        return MyApplication.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized List<JingXuanEntity> getTopics() {
        String json = prefs().getString(KEY_TOPICS, null);
        List<JingXuanEntity> topics = null;
        if (json != null) {
            topics = new Gson().fromJson(json, new TypeToken<List<JingXuanEntity>>() {
            }.getType());
        }
        return topics == null ? new ArrayList<JingXuanEntity>() : topics;
    }

    public static synchronized void saveTopics(List<JingXuanEntity> topics) {
        List<JingXuanEntity> list = new ArrayList<JingXuanEntity>();
        if (topics != null) {
            for (JingXuanEntity topic : topics) {
                if (topic != null) {
                    list.add(topic);
                }
            }
        }
        prefs().edit().putString(KEY_TOPICS, new Gson().toJson(list)).apply();
    }

    public static synchronized void removeTopic(JingXuanEntity topic) {
        if (topic == null) {
            return;
        }
        List<JingXuanEntity> topics = getTopics();
        for (int i = 0; i < topics.size(); i++) {
            if (topic.getTopicId() != null && topic.getTopicId().equals(topics.get(i).getTopicId())) {
                topics.remove(i);
                break;
            }
        }
        saveTopics(topics);
    }
}
