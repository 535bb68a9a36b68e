package com.netease.iplay;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.entity.TaoHaoEntity;

/**
 * 淘号结果：列出淘到的公开卡号（extra TAOHAO）。
 */
public class TaohaoActivity_ extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taohao);
        TaoHaoEntity taohao = (TaoHaoEntity) getIntent().getSerializableExtra("TAOHAO");
        ((TextView) findViewById(R.id.titleText)).setText(R.string.taohao);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_yaohao_seq);
        if (taohao != null && taohao.getData() != null) {
            adapter.addAll(taohao.getData());
        }
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
