package com.netease.iplay;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.dao.ColumnDao;
import com.netease.iplay.entity.ColumnEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the news columns of the older news screen: a tap moves a column between "my columns"
 * (fixed ones, canEdit false, stay) and "more columns". Closing saves the order and added state
 * through ColumnDao and answers RESULT_OK.
 */
public class ChannelActivity_ extends BaseActivity {

    private final List<ColumnEntity> added = new ArrayList<ColumnEntity>();
    private final List<ColumnEntity> others = new ArrayList<ColumnEntity>();
    private ArrayAdapter<String> addedAdapter, othersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        added.addAll(ColumnDao.getAddedColumns());
        others.addAll(ColumnDao.getNotAddedColumns());
        addedAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        othersAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        GridView addedGrid = (GridView) findViewById(R.id.addedGrid);
        GridView othersGrid = (GridView) findViewById(R.id.otherGrid);
        addedGrid.setAdapter(addedAdapter);
        othersGrid.setAdapter(othersAdapter);
        addedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (added.get(position).getCanEdit()) {
                    others.add(0, added.remove(position));
                    show();
                }
            }
        });
        othersGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                added.add(others.remove(position));
                show();
            }
        });
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        show();
    }

    private void show() {
        addedAdapter.clear();
        for (ColumnEntity column : added) {
            addedAdapter.add(column.getName());
        }
        othersAdapter.clear();
        for (ColumnEntity column : others) {
            othersAdapter.add(column.getName());
        }
    }

    @Override
    public void onBackPressed() {
        ColumnDao.saveDatas(added, others);
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
