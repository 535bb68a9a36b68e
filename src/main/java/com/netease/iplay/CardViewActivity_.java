package com.netease.iplay;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.netease.iplay.adapter.CardListAdapter;
import com.netease.iplay.api.Response;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.entity.CardEntity;
import com.netease.iplay.leaf.lib.util.AdapterUtil;
import com.netease.iplay.leaf.lib.util.JSONUtil;

import org.json.JSONArray;

/**
 * 卡券页：礼包列表（游戏名和礼包名、剩余），点一个打开它的详情；从“我”的卡券入口打开。
 */
public class CardViewActivity_ extends BaseActivity {

    private CardListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_view);
        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new CardListAdapter(this, false);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CardEntity card = (CardEntity) parent.getItemAtPosition(position);
                startActivity(new Intent(CardViewActivity_.this, CardDetailActivity2_.class)
                        .putExtra("TERM_ID", card.getId() + ""));
            }
        });
        new AsyncTask<Void, Void, Response>() {
            @Override
            protected Response doInBackground(Void... params) {
                return Requests.card_list.executeGet("page", 1);
            }

            @Override
            protected void onPostExecute(Response response) {
                if (response.code == 0) {
                    AdapterUtil.addAll(adapter, JSONUtil.toList((JSONArray) response.info, CardEntity.class));
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(response.getMsg());
                }
            }
        }.execute();
    }
}
