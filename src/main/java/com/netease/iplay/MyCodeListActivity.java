/*
 * Shows the user's credit log in a pull-to-refresh list that loads more on scroll but not on
 * pull-up. initViews wires the back button, adapter and refresh listener, then starts a pull-down
 * refresh after 100 ms. loadPage runs the credit-log request in the calling thread. On code 0 it
 * hands the parsed entries to showLogs, and on any other code it passes the response to
 * handleError. The page field carries the next page index from one load to the next.
 */
package com.netease.iplay;

import android.view.View;
import android.widget.ListView;

import com.netease.iplay.adapter.MyCodeListAdapter;
import com.netease.iplay.api.Response;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.entity.CreditLogEntity;
import com.netease.iplay.leaf.lib.util.AdapterUtil;
import com.netease.iplay.leaf.lib.util.JSONUtil;
import com.netease.iplay.leaf.lib.widget.pullrefresh.PullToRefreshBase;
import com.netease.iplay.leaf.lib.widget.pullrefresh.PullToRefreshListView;
import com.netease.iplay.widget.headerbar.BaseHeadBar;
import com.netease.iplay.widget.loadingview.LoadingView;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * 我的积分界面
 */
public class MyCodeListActivity extends BaseActivity {
	
	protected BaseHeadBar headBar;
	protected PullToRefreshListView listView;
	protected LoadingView loadingView;
	protected View rootView;
	
	private MyCodeListAdapter adapter;
	
	/**
	 * Next page index for a pull-up load. It stays 0 until the first successful load, then becomes
	 * pageIndex + 1.
	 */
	private int page;
	
	void initViews(){
		headBar.setOnBackBtnClicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		adapter = new MyCodeListAdapter(MyCodeListActivity.this);
		listView.setPullLoadEnabled(false);
		listView.setScrollLoadEnabled(true);
		listView.getRefreshableView().setAdapter(adapter);
		listView.getRefreshableView().setDivider(null);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadPage(1);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadPage(page);
			}});
		listView.doPullRefreshing(true, 100L);
		loadingView.setOnRetryListener(new LoadingView.RetryListener() {
			
			@Override
			public void onRetry() {
				loadPage(1);	
			}
		});
	}
	
	
	protected void refresh() {
		loadPage(1);
	}

	protected void loadPage(int pageIndex) {
		// The request carries no page argument. pageIndex only sets the new page value and whether
		// the list is replaced: loadPage(1) on success sets page to 2, clears the adapter and ends
		// the pull-down state.
		Response event=Requests.user_credit_log.executeGet();
		switch(event.code){
		case 0:
			List<CreditLogEntity> list=JSONUtil.toList((JSONArray) event.info, CreditLogEntity.class);
			page=pageIndex+1;
			showLogs(list,pageIndex==1);
			break;
		default:
			handleError(event);
		}
	}
	
	protected void showLogs(List<CreditLogEntity> logs,boolean firstPage){
		loadingView.showContent();
		Date now=new Date();
		listView.setLastUpdatedLabel(ShUtil.formUpdateTime(now));
		if(firstPage){
			adapter.clear();
			listView.onPullDownRefreshComplete();
		}else{
			listView.onPullUpRefreshComplete();
		}
		// Null and empty results leave the adapter as it is. Both branches mark that there is no
		// more data, so scroll-loading stops after any successful load.
		if(null!=logs && logs.size()!=0){
			AdapterUtil.addAll(adapter, logs);
			adapter.notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
			listView.setHasMoreData(false);
		}else{
			listView.setHasMoreData(false);
		}
	}

	protected void handleError(Response event) {
		// Both refresh states are ended because the failed call may have started from either pull
		// direction.
		listView.onPullDownRefreshComplete();
		listView.onPullUpRefreshComplete();
		switch(event.code){
		case 1001:
			loadingView.showNetworkError();
			break;
		default:
			showToast(event.getMsg());
		}
	}
}
