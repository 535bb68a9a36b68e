package com.netease.iplay.special;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseActivity;

/**
 * 专题. Opened with the special id (deep link type 8, splash redirect 5).
 */
public class SpecialActivity extends BaseActivity {

    protected String sid;

    protected TextView titleText;
    protected TextView contentText;

    public static void launch(Context context, String sid) {
        Intent intent = new Intent(context, SpecialActivity.class);
        intent.putExtra("sid", sid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        sid = getIntent().getStringExtra("sid");
        titleText = (TextView) findViewById(R.id.titleText);
        contentText = (TextView) findViewById(R.id.contentText);
        titleText.setText(R.string.special_title);
        contentText.setText(getString(R.string.special_id, sid));
    }
}
