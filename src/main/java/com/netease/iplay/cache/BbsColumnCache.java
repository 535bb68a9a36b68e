package com.netease.iplay.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.iplay.common.MyApplication;
import com.netease.iplay.forum.community.map.BbsColumnEntity;

import java.util.List;

/**
 * 本地保存的关注版块，未登录时用它，登录后同步到服务器。
 */
public class BbsColumnCache {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("bbs_column", Context.MODE_PRIVATE);
    }

    /**
     * 没有保存过时返回 null
     */
    public static List<BbsColumnEntity> getCachedColumns(Context context) {
        String json = prefs(context).getString("columns", null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<List<BbsColumnEntity>>() {
        }.getType());
    }

    public static void saveColumns(List<BbsColumnEntity> columns) {
        prefs(MyApplication.getContext()).edit().putString("columns", new Gson().toJson(columns)).apply();
    }
}
