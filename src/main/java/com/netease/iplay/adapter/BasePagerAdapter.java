package com.netease.iplay.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over a list of strings (picture urls) whose pages subclasses build; reports the page that
 * becomes the shown one to its listener.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    public interface OnItemChangeListener {
        void onItemChange(int currentPosition);
    }

    protected final Context mContext;
    protected final List<String> mResources = new ArrayList<String>();
    private OnItemChangeListener onItemChangeListener;
    private int currentPosition = -1;

    public BasePagerAdapter(Context context) {
        mContext = context;
    }

    public BasePagerAdapter(Context context, List<String> resources) {
        this(context);
        if (resources != null) {
            mResources.addAll(resources);
        }
    }

    public void addResourcesList(ArrayList<String> resources) {
        mResources.addAll(resources);
        notifyDataSetChanged();
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        onItemChangeListener = listener;
    }

    @Override
    public int getCount() {
        return mResources.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (position != currentPosition) {
            currentPosition = position;
            if (onItemChangeListener != null) {
                onItemChangeListener.onItemChange(position);
            }
        }
    }
}
