package com.netease.iplay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.netease.iplay.base.BaseActivity;

/**
 * 举报：选一个理由，结果里 "jubao" 为理由
 */
public class JubaoDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jubao_dialog);
        final String[] reasons = getResources().getStringArray(R.array.jubao_reasons);
        ListView listView = (ListView) findViewById(R.id.reasonList);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, reasons));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("jubao", reasons[position]));
                finish();
            }
        });
        findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
