/*
 * Lists the terms passed as the serializable TERMS extra under the CARD_NAME heading, and returns
 * the chosen term's id to the caller as TERM_ID with RESULT_OK.
 */
package com.netease.iplay;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.iplay.adapter.TermAdapter;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.entity.TermEntity;
import com.netease.iplay.leaf.lib.util.AdapterUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_term)
public class TermActivity extends BaseActivity {

    protected List<TermEntity> terms;

    @ViewById
    protected ListView listView;

    @ViewById
    protected TextView nameText;

    @Extra("CARD_NAME")
    protected String cardName;

    private TermAdapter adapter;

    @AfterViews
    protected void init() {
        // The extra is cast without a check, so it must hold TermEntity objects.
        terms = (List<TermEntity>) getIntent().getSerializableExtra("TERMS");
        nameText.setText(cardName);
        adapter = new TermAdapter(this);
        listView.setAdapter(adapter);
        // Fills the adapter after it is attached, then notifies it so the list redraws.
        AdapterUtil.addAll(adapter, terms);
        adapter.notifyDataSetChanged();
    }

    @Click(R.id.bodyContainer)
    protected void bodyContainerClick() {
        // A tap outside the list closes the screen without calling setResult, so the caller gets
        // no term id.
        finish();
    }

    @ItemClick(R.id.listView)
    protected void listViewItemClick(TermEntity item) {
        Intent data = new Intent();
        data.putExtra("TERM_ID", item.getId());
        // The id goes back with RESULT_OK before the screen closes.
        setResult(RESULT_OK, data);
        finish();
    }
}
