package com.netease.iplay.forum.publish;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页表情的格子：每格显示表情图片，getItem 为表情文字
 */
public class EmojiGridAdapter extends BaseAdapter {
    private final Context context;
    private List<String> emojis = new ArrayList<String>();

    public EmojiGridAdapter(Context context) {
        this.context = context;
    }

    public void setEmojis(List<String> emojis) {
        this.emojis = emojis == null ? new ArrayList<String>() : emojis;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public Object getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        if (view == null) {
            view = new ImageView(context);
            int size = EmojiLayoutUtil.dpToPx(context, 40F);
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        view.setImageBitmap(EmojiProvider.getInstance(context).getBitmap(emojis.get(position)));
        return view;
    }
}
