package com.netease.iplay.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行的控件缓存：Util.get(convertView, id) 第一次查找后保存在行的 tag 中。
 */
public class Util {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag(R_TAG);
        if (holder == null) {
            holder = new SparseArray<View>();
            view.setTag(R_TAG, holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }

    private static final int R_TAG = com.netease.iplay.R.id.util_view_holder;
}
