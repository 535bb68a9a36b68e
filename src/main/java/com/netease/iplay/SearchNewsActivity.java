package com.netease.iplay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.iplay.base.BaseActivity;

/**
 * 搜索资讯, opened from the news list's search bar.
 */
public class SearchNewsActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchNewsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.search_news_title);
        TextView titleText = new TextView(this);
        titleText.setText(R.string.search_news_title);
        setContentView(titleText);
    }
}
