package com.netease.iplay.boon;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.boon.adapter.MyBoonExchangeAdapter;
import com.netease.iplay.entity.RecordsEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiServices;
import com.netease.iplay.widget.loadingview.LoadingView;

/**
 * 我兑换的礼品：the user's exchanged prizes with their shipping state; loadPage() reloads them
 * (after a receipt is confirmed).
 */
public class MyBoonExchangeRecordActivity extends BaseActivity {

    private MyBoonExchangeAdapter adapter;
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_boon_exchange_record);
        adapter = new MyBoonExchangeAdapter(this);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        loadingView = (LoadingView) findViewById(R.id.loadView);
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadPage();
            }
        });
        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadPage();
    }

    public void loadPage() {
        loadingView.showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                RecordsEntity records;
                try {
                    records = API.execute(ApiServices.getIwcService().boonRecord(1));
                } catch (IplayException e) {
                    records = null;
                }
                final RecordsEntity result = records;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        if (result == null) {
                            loadingView.showError();
                        } else if (result.getItems() == null || result.getItems().isEmpty()) {
                            loadingView.showNoContent();
                        } else {
                            adapter.clear();
                            adapter.addAll(result.getItems());
                            loadingView.showContent();
                        }
                    }
                });
            }
        }).start();
    }
}
