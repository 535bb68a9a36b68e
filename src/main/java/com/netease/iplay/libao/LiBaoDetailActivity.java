package com.netease.iplay.libao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseActivity;

/**
 * 礼包详情. Opened with the gift term id under TERM_ID (deep links, pushes, messages).
 */
public class LiBaoDetailActivity extends BaseActivity {

    protected String termId;

    protected TextView titleText;
    protected TextView contentText;

    /**
     * fromMessage is true only when opened from a system message (msg_type 51); it travels with
     * the intent under FROM_MESSAGE.
     */
    public static void launch(Context context, String termId, boolean fromMessage) {
        Intent intent = new Intent(context, LiBaoDetailActivity.class);
        intent.putExtra("TERM_ID", termId);
        intent.putExtra("FROM_MESSAGE", fromMessage);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_libao_detail);
        termId = getIntent().getStringExtra("TERM_ID");
        titleText = (TextView) findViewById(R.id.titleText);
        contentText = (TextView) findViewById(R.id.contentText);
        titleText.setText(R.string.libao_detail_title);
        contentText.setText(getString(R.string.libao_detail_id, termId));
    }
}
