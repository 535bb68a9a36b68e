/*
 * Shows a swipeable pager of article categories, one page per CategoryEntity, opened at a chosen
 * page. The list and the start index arrive in a Bundle under ARTICLE_BUNDLE, as start builds it.
 * afterViews reads that Bundle, fills the pager and registers with EventBus. Posted string events
 * then step the pager to the previous or next page, and onDestroy drops the registration.
 */
package com.netease.iplay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import de.greenrobot.event.EventBus;
import com.netease.iplay.adapter.ArticlePagerAdapter;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.entity.CategoryEntity;
import com.netease.iplay.entity.IndexNewsEntity;
import com.netease.iplay.entity.JingXuanEntity;
import com.netease.iplay.fragment.ArticleFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_article_list)
public class ArticleListActivity extends BaseActivity {
	public final static String ARTICLE_BUNDLE = "article_bundle";
	public final static String TID = "tid";
	@ViewById(R.id.vPager)
	protected ViewPager vPager;
	@Extra("news")
	protected IndexNewsEntity news;
	private int position;
	/**
	 * Starts as an empty list so the pager still gets an adapter when the intent carries no
	 * bundle.
	 */
	private List<CategoryEntity> catelist = new ArrayList<CategoryEntity>();
	private int MYPOSITION = 0;

	/**
	 * Opens one column's articles: the column becomes the only page of article_list.
	 */
	public static void start(Context context, JingXuanEntity column) {
		CategoryEntity cate = new CategoryEntity();
		cate.setTopicId(column.getTopicId());
		cate.setTopicName(column.getTopicName());
		cate.setSourceType(column.getSourceType());
		cate.setTopicIconRectangleUrl(column.getTopicIconRectangleUrl());
		ArrayList<CategoryEntity> list = new ArrayList<CategoryEntity>();
		list.add(cate);
		Bundle bundle = new Bundle();
		bundle.putSerializable("article_list", list);
		bundle.putInt("position", 0);
		// Targets the generated ArticleListActivity_ subclass, which performs the view and extra
		// injection that this class relies on.
		Intent intent = new Intent(context, ArticleListActivity_.class);
		intent.putExtra(ARTICLE_BUNDLE, bundle);
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, because
		// there is no existing task for it to join.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	@AfterViews
	void afterViews(){
		// Registered here and unregistered in onDestroy, so the onEvent handlers receive events
		// only between these two points.
		EventBus.getDefault().register(this);
		Bundle bundle = getIntent().getBundleExtra(ARTICLE_BUNDLE);
		if (bundle!=null) {
			position = bundle.getInt("position", 0);
			catelist = (List<CategoryEntity>) bundle.getSerializable("article_list");
		}
		vPager.setAdapter(new ArticlePagerAdapter(getSupportFragmentManager(),catelist));
		vPager.setCurrentItem(position);
		vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	@Click(R.id.iBtn_ba_back)
	void goBack(){
		finish();
	}
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	public void onEvent(ArticleFragment.FloatEvent event) {
		MYPOSITION = event.posi;
	}
	public void onEvent(String event) {
		if ("EVENT_PRE_ARTICLE".equals(event)) {
			// Clamps to the first page: at index 0 the previous-article event keeps the pager at
			// 0.
			vPager.setCurrentItem(vPager.getCurrentItem()-1<0?0:vPager.getCurrentItem()-1);
		}else if ("EVENT_NEXT_ARTICLE".equals(event)) {
			// Clamps to the last page: with 3 pages at index 2, 2+1 is not below 3, so the pager
			// stays at 2.
			vPager.setCurrentItem(vPager.getCurrentItem()+1>=vPager.getAdapter().getCount()?vPager.getAdapter().getCount()-1:vPager.getCurrentItem()+1);
		}
	}
}
