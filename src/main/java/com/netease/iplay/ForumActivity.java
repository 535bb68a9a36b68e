/*
 * Shows a tabbed pager of forum sections for the plate named by the forum_plate extra. afterViews
 * starts a background request when the plate is non-empty, then sets up the adapter and the
 * indicator. The result comes back on the UI thread, where it either fills the adapter and reveals
 * the tabs or is handled as a failure. A retry tap hides the retry view and requests again after
 * one second.
 */
package com.netease.iplay;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.google.TabPageIndicator;
import com.netease.iplay.adapter.ForumTabPageIndicatorAdapter;
import com.netease.iplay.api.Response;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.entity.ForumsHallEntity;
import com.netease.iplay.leaf.lib.util.JSONUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_forum)
public class ForumActivity extends BaseActivity{
	@ViewById
	View aboveView;
	
	@ViewById
	View tryAgainView;
	
	@ViewById
	ViewPager pager;
	@ViewById
	TabPageIndicator indicator;
	
	private ForumTabPageIndicatorAdapter adapter;
	
	@Extra("forum_plate")
	protected String forumPlate;
	
	
	@AfterViews
	protected void afterViews(){
		// With an empty plate no request is made and the pager stays empty. The success callback
		// is queued to the UI thread, so it runs after this method has created the adapter it
		// uses.
		if(!TextUtils.isEmpty(forumPlate)){
			getDatas();
		}
		
		adapter = new ForumTabPageIndicatorAdapter(getSupportFragmentManager());
	    pager.setAdapter(adapter);

	    indicator.setViewPager(pager);
	}
	@Background
	protected void getDatas(){
		Response response = Requests.forums.executeGet("act", forumPlate);
		// Code 0 means success: info holds the JSON object, which is converted to
		// ForumsHallEntity. Any other code goes to getDatasFail.
		switch (response.code) {
		case 0:
            JSONObject data = (JSONObject) response.info;
            ForumsHallEntity entity = JSONUtil.toBean(data, ForumsHallEntity.class);
            getDatasSuccess(entity);
			break;

		default:
			getDatasFail(response);
			break;
		}
	}
	@UiThread
	protected void getDatasSuccess(ForumsHallEntity entity){
		
		aboveView.setVisibility(View.GONE);
		if (entity != null) {
			adapter.setDatas(entity.getData());
			adapter.notifyDataSetChanged();
			indicator.setVisibility(View.VISIBLE);
			indicator.notifyDataSetChanged();
		}
	}
	@UiThread
	protected void getDatasFail(Response response){
		// Code 1001 only reveals the retry view. Every other code hides aboveView and shows the
		// response message.
		switch (response.code) {
		case 1001:
			tryAgainView.setVisibility(View.VISIBLE);
			break;

		default:
			aboveView.setVisibility(View.GONE);
			alert(response.getMsg());
			break;
		}
	}
	
	@Click(R.id.tryAgainView)
	protected void tryAgainViewClick(){
		tryAgainView.setVisibility(View.GONE);
		
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				getDatas();
				// Cancelling after the single run ends the Timer's thread. getDatas itself hands
				// the request off to a background thread.
				timer.cancel();
			}
		}, 1000);
	}
	@Click(R.id.close)
	protected void clickCloseBtn(){
		finish();
	}
}
