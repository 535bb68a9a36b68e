/*
 * Shows a topic's title from TOPIC_NAME and fills the container with the list fragment built for
 * TOPIC_ID.
 */
package com.netease.iplay;

import android.os.Bundle;
import android.widget.TextView;

import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.fragment.ItemFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_news_list)
public class NewsListActivity extends BaseActivity {

    @ViewById
    protected TextView titleText;

    @Extra("TOPIC_ID")
    protected String topicId;

    @Extra("TOPIC_NAME")
    protected String topicName;

    private ItemFragment_ itemFragment;

    @AfterViews
    protected void init() {
        titleText.setText(topicName);
        // Replaces any fragment already in the container with the cached one from getItemFragment.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, getItemFragment())
                .commit();
    }

    @Click(R.id.backBtn)
    protected void backBtnClick() {
        finish();
    }

    public ItemFragment_ getItemFragment() {
        // Built once per activity; later calls return the same fragment, which always gets
        // TOPIC_FORCE_LOAD set to true.
        if (itemFragment == null) {
            itemFragment = new ItemFragment_();
            Bundle arguments = new Bundle();
            arguments.putString("TOPIC_ID", topicId);
            arguments.putBoolean("TOPIC_FORCE_LOAD", Boolean.TRUE);
            itemFragment.setArguments(arguments);

        }
        return itemFragment;
    }
}
