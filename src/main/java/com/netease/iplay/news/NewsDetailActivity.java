package com.netease.iplay.news;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.entity.IndexNewsEntity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 资讯详情. Takes either a full "news" extra or only a DOC_ID.
 */
@EActivity(R.layout.activity_news_doc)
public class NewsDetailActivity extends BaseActivity {

    @Extra("DOC_ID")
    protected String docId;
    @Extra("news")
    protected IndexNewsEntity news;
    @Extra("isbanner")
    protected boolean isBanner;

    @ViewById
    protected TextView titleText;
    @ViewById
    protected TextView contentText;

    public static void launch(Context context, String docId) {
        Intent intent = new Intent(context, NewsDetailActivity_.class);
        intent.putExtra("DOC_ID", docId);
        context.startActivity(intent);
    }

    @AfterViews
    protected void init() {
        if (news != null && news.getDocid() != null) {
            docId = news.getDocid();
        }
        titleText.setText(R.string.news_detail_title);
        contentText.setText(getString(R.string.news_detail_id, docId));
    }
}
