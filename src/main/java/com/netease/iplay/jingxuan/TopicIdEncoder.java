package com.netease.iplay.jingxuan;

import android.content.Context;

import com.netease.iplay.common.MyApplication;

/**
 * 栏目更新数查询（news/articleUpdate/{tid|docid,...}）中 "|" 后的部分：该栏目已看过的最新一篇文章的 docid。
 * 没有记录时为空字符串，服务器按全部文章计算更新数。
 */
public class TopicIdEncoder {

    private static final String PREF_NAME = "topic_read_docids";

    public static String encode(String topicId) {
        if (topicId == null) {
            return "";
        }
        return MyApplication.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(topicId, "");
    }
}
