package com.netease.iplay.special;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.news.entity.NewsItemEntity;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiCallback;
import com.netease.iplay.retrofit.ApiServices;
import com.netease.iplay.special.entity.SpecialEntity;
import com.netease.iplay.util.NewsNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题. Opened with the special id (deep link type 8, splash redirect 5): loads the special and
 * lists its articles, each opening the article screen.
 */
public class SpecialActivity extends BaseActivity {

    protected String sid;

    protected TextView titleText;
    protected TextView contentText;
    protected ListView listView;
    private final List<NewsItemEntity> articles = new ArrayList<NewsItemEntity>();
    private ArrayAdapter<String> adapter;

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
        listView = (ListView) findViewById(R.id.listView);
        titleText.setText(R.string.special_title);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsNavigator.open(SpecialActivity.this, position, articles.get(position), null, false, false);
            }
        });
        API.enqueueResponse(ApiServices.getIplayService().getSpecialDetailInfo(sid), new ApiCallback<SpecialEntity>() {
            @Override
            public void onSuccess(final SpecialEntity special) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSpecial(special);
                    }
                });
            }

            @Override
            public void onFailed(IplayException exception) {
                exception.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            Toast.makeText(SpecialActivity.this, "专题加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void showSpecial(SpecialEntity special) {
        if (special == null || isFinishing()) {
            return;
        }
        titleText.setText(special.getTitle());
        contentText.setText(special.getSummary());
        articles.clear();
        adapter.clear();
        if (special.getArticles() != null) {
            articles.addAll(special.getArticles());
            for (NewsItemEntity news : articles) {
                adapter.add(news.getTitle());
            }
        }
    }
}
