package com.netease.iplay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.entity.MessageEntity;

/**
 * The gift messages of MyCMGragment, one row of text each.
 */
public class MessageListAdapter extends ArrayAdapter<MessageEntity> {

    public MessageListAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_cm_message, null);
        }
        ((TextView) convertView.findViewById(R.id.msg_content)).setText(getItem(position).getText());
        return convertView;
    }
}
