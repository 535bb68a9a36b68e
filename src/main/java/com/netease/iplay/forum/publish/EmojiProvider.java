package com.netease.iplay.forum.publish;

import android.content.Context;

import java.util.List;

/**
 * 表情面板的表情组：0 为暗黑3，2 为团子（组 1 这里没有表情）。每个表情是一段 {:n_m:} 文字和它的图片，
 * 由 Emoji 从 EmojiAssist 的表情图和文字表读入。
 */
public class EmojiProvider extends Emoji {

    private static EmojiProvider instance;

    public static synchronized EmojiProvider getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiProvider(context.getApplicationContext());
        }
        return instance;
    }

    private EmojiProvider(Context context) {
        super(context);
    }

    /**
     * 组对应 EmojiAssist 的表情类型，没有的组为 -1
     */
    static int typeOf(int group) {
        return group == 0 ? EmojiAssist.TYPE_ANHEI3 : group == 2 ? EmojiAssist.TYPE_TUANZI : -1;
    }

    public void loadEmojis(int group) {
        initList(typeOf(group));
    }

    public void refresh() {
        loadEmojis(0);
        loadEmojis(2);
    }

    public int getEmojiCount(int group) {
        return getCount(typeOf(group));
    }

    public List<String> getEmojis(int group, int from, int count) {
        return listKey(typeOf(group), from, count);
    }
}
