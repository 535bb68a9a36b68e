package com.netease.iplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.mine.card.RecordItem;

/**
 * The cells of the lottery winners: who won, and his code.
 */
public class WinnerAdapter extends ArrayAdapter<RecordItem> {

    public WinnerAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_record, parent, false);
        }
        RecordItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getNickname());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(item.getTime());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(item.getContent());
        return convertView;
    }
}
