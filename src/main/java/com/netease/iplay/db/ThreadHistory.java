package com.netease.iplay.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.iplay.common.MyApplication;
import com.netease.iplay.entity.bbs.ForumThreadEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子浏览记录：最近看过的帖子在前，同一个帖子只留最新一条。
 */
public class ThreadHistory {

    private static SharedPreferences prefs() {
        return MyApplication.getContext().getSharedPreferences("thread_history", Context.MODE_PRIVATE);
    }

    public static synchronized void save(ForumThreadEntity thread) {
        List<ForumThreadEntity> list = getAll();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (thread.getTid() != null && thread.getTid().equals(list.get(i).getTid())) {
                list.remove(i);
            }
        }
        list.add(0, thread);
        prefs().edit().putString("threads", new Gson().toJson(list)).apply();
    }

    public static synchronized List<ForumThreadEntity> getAll() {
        String json = prefs().getString("threads", null);
        List<ForumThreadEntity> list = json == null ? null : new Gson().<List<ForumThreadEntity>>fromJson(json,
                new TypeToken<List<ForumThreadEntity>>() {
                }.getType());
        return list == null ? new ArrayList<ForumThreadEntity>() : list;
    }
}
