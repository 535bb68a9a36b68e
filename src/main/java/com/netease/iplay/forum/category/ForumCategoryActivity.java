/*
 * Shows the sub-forums of one forum category sorted by display order, and opens a forum's detail
 * screen when a row is tapped. AndroidAnnotations injects the category from the "forum" extra, and
 * onCreate may then overwrite it and the loaded list from saved state. init runs after the layout
 * is bound: it checks the category, wires the views and the adapter, and then iniData loads, sorts
 * and shows the list.
 */
package com.netease.iplay.forum.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.entity.bbs.FavForum;
import com.netease.iplay.entity.bbs.ForumEntity;
import com.netease.iplay.forum.detail.ForumDetailActivity;
import com.netease.iplay.fragment.Forum2Fragment;
import com.netease.iplay.widget.AboveView;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;

@EActivity(R.layout.activity_forum_category)
public class ForumCategoryActivity extends BaseActivity{

    @Extra("forum")
    protected FavForum mForum;

    private AboveView mAboveView;

    private ListView mCategoryList;

    private TextView title;

    private View backBtn;

    private TextView mEmptyView;

    private ForumCategoryAdatper mAdapter;

    private List<ForumEntity> mData;

    private static final String KEY_FAV_FORUM = "FAV_FORUM";
    private static final String KEY_DATA = "DATA";


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_FAV_FORUM, mForum);
        // The cast requires the list's concrete class to be Serializable. A null mData is saved as
        // null and is loaded again in iniData.
        outState.putSerializable(KEY_DATA, (Serializable) mData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before the @AfterViews method, so restored values are already in place when
        // init checks mForum and iniData checks mData.
        if (savedInstanceState != null) {
            mForum = (FavForum)savedInstanceState.getSerializable(KEY_FAV_FORUM);
            mData = (List<ForumEntity>) savedInstanceState.getSerializable(KEY_DATA);
        }
    }

    @AfterViews
    protected void init() {
        if (mForum == null) {
            finish();
            return;
        }
        mCategoryList = (ListView) findViewById(R.id.categoryList);
        backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        title = (TextView) findViewById(R.id.title);
        title.setText(mForum.getTitle());

        mEmptyView = (TextView) findViewById(R.id.categoryEmptyView);

        mAdapter = new ForumCategoryAdatper(this);
        mAboveView = (AboveView) findViewById(R.id.aboveView);
        
        iniData();
    }

    protected void iniData() {
        // A non-null mData here came from saved state and is reused as it is. The id "-1" selects
        // a dedicated list instead of a lookup by category id.
        if (mData == null) {
            if(mForum.getId().equals("-1")) {
                mData = Forum2Fragment.getKaienzhijiaoForumList();
            } else {
                mData = Forum2Fragment.getForumListByCate(mForum.getId());
            }
        }

        // Sorts mData in place by numeric display order. Example: "2" against "10" compares 2 < 10
        // and returns -1, so "2" comes first, while "02" against "2" parses equal and returns 0. A
        // value that fails to parse makes the pair compare equal, and Collections.sort is stable,
        // so equal rows keep their loaded order.
        Collections.sort(mData, new Comparator<ForumEntity>() {

            @Override
            public int compare(ForumEntity lhs, ForumEntity rhs) {
                int res = 0;
                try {
                    int leftDisplayOrder = Integer.valueOf(lhs.getDisplayorder());
                    int rightDisplayOrder = Integer.valueOf(rhs.getDisplayorder());
                    if (leftDisplayOrder > rightDisplayOrder) {
                        res = 1;
                    } else if (!lhs.getDisplayorder().equals(rhs.getDisplayorder())) {
                        if (leftDisplayOrder < rightDisplayOrder) {
                            res = -1;
                        }
                    }
                }catch (Exception e) {
                    // 排序值无法解析时视为相等
                }

                return res;
            }
        });

        mAdapter.setList(mData);

        mCategoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ForumCategoryActivity.this, ForumDetailActivity.class);
                // The row position indexes mData directly, and mData holds the same sorted order
                // that was given to the adapter.
                intent.putExtra("forum_fid", mData.get(position).getFid());
                startActivity(intent);

            }
        });

        fillData();
    }

    @UiThread
    protected void fillData() {
        // The rows appear only once the adapter is set here, after the list and the click listener
        // are ready. @UiThread has AndroidAnnotations run this on the main thread.
        mCategoryList.setAdapter(mAdapter);
        mAboveView.stopLoading();
    }
}
