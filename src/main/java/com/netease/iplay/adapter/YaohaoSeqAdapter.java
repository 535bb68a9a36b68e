package com.netease.iplay.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.netease.iplay.R;

/**
 * 我的摇号排队号，一格一个。
 */
public class YaohaoSeqAdapter extends ArrayAdapter<String> {

    public YaohaoSeqAdapter(Context context) {
        super(context, R.layout.item_yaohao_seq);
    }
}
