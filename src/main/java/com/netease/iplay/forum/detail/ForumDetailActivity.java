package com.netease.iplay.forum.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseActivity;

/**
 * 版块详情. Opened with the board's fid (a string) under "forum_fid".
 */
public class ForumDetailActivity extends BaseActivity {

    protected String fid;

    protected TextView titleText;
    protected TextView contentText;

    public static void launch(Context context, String fid) {
        Intent intent = new Intent(context, ForumDetailActivity.class);
        intent.putExtra("forum_fid", fid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_detail);
        fid = getIntent().getStringExtra("forum_fid");
        titleText = (TextView) findViewById(R.id.titleText);
        contentText = (TextView) findViewById(R.id.contentText);
        titleText.setText(R.string.forum_detail_title);
        contentText.setText(getString(R.string.forum_detail_fid, fid));
    }
}
