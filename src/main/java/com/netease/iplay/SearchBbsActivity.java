package com.netease.iplay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.iplay.base.BaseActivity;

/**
 * 论坛搜索. Opened with the keyword under "keyword", the box's hint under "hint" and "fromBbs"
 * (opened from the community page).
 */
public class SearchBbsActivity extends BaseActivity {

    protected String keyword;
    protected String hint;
    protected boolean fromBbs;

    protected TextView titleText;
    protected EditText searchEdit;

    public static void launch(Context context, String keyword, boolean fromBbs) {
        launch(context, keyword, "", fromBbs);
    }

    public static void launch(Context context, String keyword, String hint, boolean fromBbs) {
        Intent intent = new Intent(context, SearchBbsActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("hint", hint);
        intent.putExtra("fromBbs", fromBbs);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_bbs);
        Intent intent = getIntent();
        keyword = intent.getStringExtra("keyword");
        hint = intent.getStringExtra("hint");
        fromBbs = intent.getBooleanExtra("fromBbs", false);
        titleText = (TextView) findViewById(R.id.titleText);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        titleText.setText(R.string.searchBbs);
        searchEdit.setHint(hint == null || hint.length() == 0 ? getString(R.string.searchBbs) : hint);
        searchEdit.setText(keyword);
    }
}
