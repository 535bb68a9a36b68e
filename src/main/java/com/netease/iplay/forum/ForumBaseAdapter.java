package com.netease.iplay.forum;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over the items handed to setList; subclasses make the rows.
 */
public abstract class ForumBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    private List<T> mList = new ArrayList<T>();

    public ForumBaseAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }
}
