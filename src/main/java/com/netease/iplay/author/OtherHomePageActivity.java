package com.netease.iplay.author;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.entity.bbs.BbsResponseEntity;
import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.forum.detail.ForumThreadDetailActivity;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiCallback;
import com.netease.iplay.retrofit.ApiServices;

import java.util.ArrayList;
import java.util.List;

/**
 * 别人的主页：这个论坛用户发的帖子，点开看帖。Opened with the user's uid under "uid".
 */
public class OtherHomePageActivity extends BaseActivity {

    private final List<ForumThreadEntity> threads = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void launch(Context context, String uid) {
        Intent intent = new Intent(context, OtherHomePageActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_home_page);
        final TextView titleText = (TextView) findViewById(R.id.titleText);
        ListView listView = (ListView) findViewById(R.id.threadList);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ForumThreadDetailActivity.launch(OtherHomePageActivity.this, threads.get(position), true);
            }
        });
        int uid = Integer.parseInt(getIntent().getStringExtra("uid"));
        API.enqueueBbsResponse(ApiServices.getBbsService().getOtherPublishThread(uid, 1), new ApiCallback<BbsResponseEntity>() {
            @Override
            public void onSuccess(BbsResponseEntity data) {
                List<ForumThreadEntity> list = data.getVariables() == null ? null : data.getVariables().getData();
                if (list == null || list.isEmpty()) {
                    titleText.setText(R.string.other_no_thread);
                    return;
                }
                titleText.setText(getString(R.string.other_threads, list.get(0).getAuthor()));
                threads.addAll(list);
                for (ForumThreadEntity thread : list) {
                    adapter.add(thread.getSubject());
                }
            }

            @Override
            public void onFailure(IplayException exception) {
                toast(getString(R.string.send_failed));
            }
        });
    }
}
