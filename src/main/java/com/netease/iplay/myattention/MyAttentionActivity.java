package com.netease.iplay.myattention;

import android.os.Bundle;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseActivity;

/**
 * 我的关注: the zones and columns the user follows, opened by a long press on a followed icon.
 */
public class MyAttentionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.my_attention_title);
        TextView titleText = new TextView(this);
        titleText.setText(R.string.my_attention_title);
        setContentView(titleText);
    }
}
