package com.netease.iplay.forum.community.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.db.ThreadHistory;
import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.iplay.forum.detail.ForumThreadDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览记录：看过的帖子，最近的在前，点击打开帖子。
 */
public class MyBrowseRecordActivity extends BaseActivity {

    protected TextView titleText;
    protected ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_record);
        titleText = (TextView) findViewById(R.id.titleText);
        listView = (ListView) findViewById(R.id.listView);
        titleText.setText(R.string.browse_record);

        final List<ForumThreadEntity> threads = ThreadHistory.getAll();
        List<String> subjects = new ArrayList<>();
        for (ForumThreadEntity thread : threads) {
            subjects.add(thread.getSubject());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, subjects));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ForumThreadDetailActivity.launch(MyBrowseRecordActivity.this, threads.get(position));
            }
        });
    }
}
