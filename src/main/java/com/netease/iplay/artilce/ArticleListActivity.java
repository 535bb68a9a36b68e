package com.netease.iplay.artilce;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.entity.JingXuanEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.news.entity.NewsItemEntity;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiCallback;
import com.netease.iplay.retrofit.ApiServices;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目文章列表：标题为栏目名，列出该栏目第一页文章的标题（news/article/list/{topicId}/0/20）。
 * 由 extra "JingXuanEntity" 指定栏目。
 */
public class ArticleListActivity extends BaseActivity {

    private static final int PAGE_SIZE = 20;

    private ArrayAdapter<String> adapter;

    public static void start(Context context, JingXuanEntity entity) {
        Intent intent = new Intent(context, ArticleListActivity.class);
        intent.putExtra("JingXuanEntity", entity);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        setContentView(listView);

        JingXuanEntity entity = (JingXuanEntity) getIntent().getSerializableExtra("JingXuanEntity");
        if (entity == null) {
            finish();
            return;
        }
        setTitle(entity.getTopicName());
        API.enqueueResponse(ApiServices.getIplayService().getNewsColumnList(entity.getTopicId(), 0, PAGE_SIZE, false),
                new ApiCallback<List<NewsItemEntity>>() {
                    @Override
                    public void onSuccess(final List<NewsItemEntity> data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.clear();
                                if (data != null) {
                                    for (NewsItemEntity news : data) {
                                        adapter.add(news.getTitle());
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(IplayException exception) {
                        exception.printStackTrace();
                    }
                });
    }
}
