/*
 * Shows a pull-to-refresh list of subscribed topics under a header of featured news, falling back
 * to a short default selection when nothing is subscribed. The CompositeRecyclerView drives
 * loadCallback: loadData fetches header news and topics and sets showCategory, beforeBindData
 * installs the column or category adapter from that flag, and afterBindData on the first page
 * starts a TopicUpdateTask. That task asks the server for update counts of the column adapter's
 * topics, writes them into the items, and then redraws the column adapter if it is still
 * installed. A broadcast receiver registered in onCreateView and unregistered in onDestroyView
 * refreshes the list on login, logout and subscription changes.
 */
package com.netease.iplay.jingxuan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.netease.tracker.EventTracker;
import com.netease.iplay.ArticleListActivity;
import com.netease.iplay.GameColumnActivity_;
import com.netease.iplay.R;
import com.netease.iplay.base.BaseTask;
import com.netease.iplay.common.Logger;
import com.netease.iplay.common.StatusBarUtils;
import com.netease.iplay.common.UserManager;
import com.netease.iplay.entity.JingXuanEntity;
import com.netease.iplay.entity.TopicUpdateEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.news.entity.NewsItemEntity;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiServices;
import com.netease.iplay.widget.LazyFragment;
import com.netease.iplay.widget.recyclerview.BaseRecyclerAdapter;
import com.netease.iplay.widget.recyclerview.CompositeRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JingxuanFragment extends LazyFragment {

	private CompositeRecyclerView recyclerView;
	private JingxuanHeaderView headerView;

	private ColumnAdapter columnAdapter;
	private CategoryAdapter categoryAdapter;
	
	
	private BaseRecyclerAdapter.OnItemClickListener itemClickListener;
	/**
	 * Most recent update task; startTopicUpdate reuses it while it has not finished, so only one
	 * runs at a time, and onDestroy cancels it.
	 */
	private TopicUpdateTask updateTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// Paired with unregisterReceiver in onDestroyView, so the receiver is registered once per
		// created view.
		IntentFilter filter = new IntentFilter("com.netease.iplay.EVENT_LOGIN");
		filter.addAction("com.netease.iplay.EVENT_LOGOUT");
		filter.addAction("com.netease.iplay.EVENT_CATECOLL_CHANGE");
		filter.addAction("com.netease.iplay.EVENT_CATE_CHANGE");
		getActivity().registerReceiver(loginReceiver, filter);
		return v;
	}

	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Login and logout fall through to the refresh below; the two subscription-change
			// actions refresh only while one of the two known adapters is installed, and any other
			// action is ignored.
			if (!"com.netease.iplay.EVENT_LOGIN".equals(action)
					&& !"com.netease.iplay.EVENT_LOGOUT".equals(action)) {
				if ("com.netease.iplay.EVENT_CATECOLL_CHANGE".equals(action)
						|| "com.netease.iplay.EVENT_CATE_CHANGE".equals(action)) {
					if (recyclerView.getAdapter() instanceof ColumnAdapter) {
						recyclerView.refresh();
					} else if (recyclerView.getAdapter() instanceof CategoryAdapter) {
						recyclerView.refresh();
					}
				}

				return;
			}
			recyclerView.refresh();
		}

	};

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(loginReceiver);
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		// Stops a pending update so it does not outlive the fragment; clearing the field makes
		// startTopicUpdate create a fresh task next time.
		if(updateTask != null){
			updateTask.cancel(true);
			updateTask  = null;
		}
		super.onDestroy();
	}

	public static JingxuanFragment newInstance() {
		JingxuanFragment instance = new JingxuanFragment();
		return instance;
	}

	@Override
	public View onInitView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View v = inflater.inflate(R.layout.fragment_jingxuan_copy,container,false);
		View title = v.findViewById(R.id.title);
		// The title bar grows by the status bar height in both top padding and height, so its
		// content sits below the status bar; e.g. a 48px bar with a 24px status bar becomes 72px
		// with 24px of extra top padding.
		int top = StatusBarUtils.getStatusBarHeight(getActivity());
		title.setPadding(title.getPaddingLeft(), title.getPaddingTop() + top, title.getPaddingRight(),
				title.getPaddingBottom());
		ViewGroup.LayoutParams params = title.getLayoutParams();
		params.height += top;
		title.setLayoutParams(params);
		title.setBackgroundDrawable(getResources().getDrawable(R.drawable.skin_tab_bar_bg));
		
		recyclerView = (CompositeRecyclerView) v.findViewById(R.id.compositeRecyclerView);
		recyclerView.setGrayHeader();
		recyclerView.setNeedCache(true);
		recyclerView.setLoadListener(loadCallback);
		
		headerView = new JingxuanHeaderView(getContext());
		recyclerView.addHeaderView(headerView, true);

		columnAdapter = new ColumnAdapter(getActivity());
		itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(int position, View view) {

				// The more item opens the full column list; any other position is a real topic,
				// reported to both analytics services with its update count before its article
				// list opens.
				if (columnAdapter.isMoreItem(position)) {
					MobclickAgent.onEvent(getContext(), "ColumnToMore");
					Intent intent = new Intent(getContext(), GameColumnActivity_.class);
					startActivity(intent);
				} else {

					HashMap<String, String> eventMap = new HashMap<String, String>();
					eventMap.put("ColumnName", columnAdapter.getItem(position)
							.getTopicName());
					eventMap.put(
							"UpdateNumber",
							columnAdapter.getItem(position).getUpdateNum() + "");
					MobclickAgent.onEvent(getContext(), "ColumnIndexList", eventMap);
					EventTracker.getInstance().onEvent("ColumnIndexList");
					EventTracker.getInstance().onLabeledEvent("SingleColumnClick",
							columnAdapter.getItem(position).getTopicName(), null);

					ArticleListActivity.start(getActivity(), columnAdapter.getItem(position));
				}			
			}
		};

		columnAdapter.setOnItemClickListener(itemClickListener);
		categoryAdapter = new CategoryAdapter(getActivity());

		categoryAdapter.setCollectListener(new CategoryAdapter.CollectListener() {
			
			@Override
			public void onCollectStateChanged(boolean isEmpty) {
				if (isEmpty) {
					headerView.setNoTopicText(R.string.pull_to_refresh_collect);
				} else {
					headerView.setNoTopicText(R.string.no_topic_collected);
				}
			}
		});
		
		categoryAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(int position, View view) {

				if (categoryAdapter.isMoreItem(position)) {
					// The analytics event differs by whether any topics are stored locally as
					// subscribed.
					List<JingXuanEntity> collectedTopic =  SubscribedTopics.getTopics();
					if (collectedTopic != null && collectedTopic.size()>0) {
						MobclickAgent.onEvent(getContext(),"ColumnToMoreFollowing");
					}else{
						MobclickAgent.onEvent(getContext(),"ColumnToMoreNew");
					}
					Intent intent = new Intent(getContext(), GameColumnActivity_.class);
					startActivity(intent);		
				} else {
					HashMap<String, String> eventMap = new HashMap<String, String>();
					eventMap.put("ColumnName", categoryAdapter.getItem(position)
							.getTopicName());
					MobclickAgent.onEvent(getContext(), "ColumnIndexListNew",
							eventMap);
					ArticleListActivity.start(getActivity(), categoryAdapter.getItem(position));

				}
				
			}
		});
				
		return v;
	}

	@Override
	protected void onFirstUserVisible() {
		// The first time the fragment becomes visible triggers the initial load through
		// loadCallback.
		recyclerView.refresh();

	}

	@Override
	protected void onUserVisible() {
		super.onUserVisible();
		// Later visits reload only when the view reports its data stale; the null check covers a
		// visit before the view exists.
		if (recyclerView != null && recyclerView.isRefreshNeeded()) {
			recyclerView.autoRefresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Update counts are refreshed only when the column adapter is showing and already holds
		// data, so a resume before the first load does nothing.
		if(recyclerView.getAdapter()!=null && recyclerView.getAdapter() instanceof ColumnAdapter
				&& columnAdapter.getData()!=null && columnAdapter.getData().size()!=0)
		reloadOnResume();
	}
	
	protected void reloadOnResume(){
		startTopicUpdate();
	}

	private CompositeRecyclerView.LoadCallback loadCallback = new CompositeRecyclerView.BaseLoadCallback<JingXuanEntity>() {

		// State carried from loadData to the bind callbacks: the header news for afterBindData and
		// the adapter choice for beforeBindData.
		private List<NewsItemEntity> headerNews;
		private boolean showCategory;

		@Override
		public List<JingXuanEntity> loadData(int page, int pageSize, int loadOffset,
				boolean refresh) throws IplayException {

			// True while the category adapter is installed; together with the stored subscriptions
			// it picks one of three refresh events.
			boolean usingColumnAdapter = recyclerView.getAdapter() instanceof CategoryAdapter;
			List<JingXuanEntity> con = SubscribedTopics.getTopics();
			boolean alreadyCollect = con != null && con.size() != 0;
			if (usingColumnAdapter && !alreadyCollect) {
				MobclickAgent.onEvent(getContext(),"ColumnRefreshNew");
			}else if(usingColumnAdapter && alreadyCollect){
				MobclickAgent.onEvent(getContext(),"ColumnRefreshToCompleteFollow");
			}else{
				MobclickAgent.onEvent(getContext(),"ColumnRefresh");
			}
			
			// A failed header request is only logged, leaving headerNews at its previous value, so
			// the topic list still loads.
			try {
				headerNews = API.executeResponse(ApiServices.getIplayService()
						.getJingxuanHeaderNews(), refresh);
			} catch (IplayException ex) {
				ex.printStackTrace();
			}

			List<JingXuanEntity> topics = null;
			// Logged-in users read their server list; if it is empty but local subscriptions
			// exist, those are uploaded in one batch and shown. A non-empty server list is marked
			// collected and overwrites the local store. Errors from the list request itself
			// propagate to the caller.
			if (UserManager.isLoggedIn()) {
				topics = API.executeResponse(ApiServices.getIplayService()
						.getSelectedCollList(1, 100), refresh);

				if (topics == null || topics.size() == 0) {
					topics = SubscribedTopics.getTopics();
					if (topics != null && topics.size() != 0) {
						Gson gson = new Gson();
						try {
							API.executeResponseDefault(ApiServices.getIplayService()
									.batchCollectGameZones(gson.toJson(topics)));
						} catch (IplayException ex) {
							ex.printStackTrace();
						}
					}
				} else {
					for (JingXuanEntity entry : topics) {
						entry.setCollectState(1);
					}
					SubscribedTopics.saveTopics(topics);
				}
			} else {
				topics = SubscribedTopics.getTopics();
			}

			// With no topics at all, the default columns are trimmed to three fixed and two hot
			// entries and the category adapter is chosen.
			if (topics == null || topics.size() <= 0) {
				// 取得默认栏目
				List<JingXuanEntity> defaultColumns = API
						.executeResponse(ApiServices.getIplayService().getJingxuanCategory(),
								refresh);
				topics = pickEntries(defaultColumns, 3, 2);
				showCategory = true;
			} else {
				showCategory = false;
			}
			//加一个null条目用作底部加载栏目的占位字段
			topics.add(null);

			// Because the list ends with a null entry, code iterating adapter data must skip
			// nulls, as fetchTopicUpdates and buildTopicIdParam do.
			return topics;
		}

		@Override
		public void beforeBindData() {
			// Runs after loadData, so showCategory reflects the latest load.
			if (showCategory) {
				recyclerView.setAdapter(categoryAdapter);	
				headerView.setNoTopicVisible(true);
			} else {
				recyclerView.setAdapter(columnAdapter);
				headerView.setNoTopicVisible(false);
			}
		}

		@Override
		public void afterBindData(boolean isFistPage) {
			// Only one page is ever loaded: after the first page, loading more is turned off, the
			// footer is hidden, and update counts are fetched for the newly bound topics.
			if (isFistPage) {
				startTopicUpdate();
				recyclerView.setNoMoreData();
				recyclerView.getFooterLoadingLayout().setVisibility(View.GONE);
			}
			// headerNews stays null until a header request succeeds; otherwise the last fetched
			// news is rendered again.
			if (headerNews != null) {
				headerView.setData(headerNews);
			}

		}

	};

	/**
	 * Walks topics in order, taking the first m with source type 0 and the first n with type 1,
	 * skipping other types, and stops once m+n are taken. E.g. types [0,1,0,0,0,1,1] with m=3, n=2
	 * keep positions 0,1,2,3,5. Fewer are returned when the input runs short.
	 */
	private List<JingXuanEntity> pickEntries(List<JingXuanEntity> topics, int m,
			int n) {
		List<JingXuanEntity> result = new ArrayList<JingXuanEntity>();
		int fixedCount = 0;
		int hotCount = 0;
		for (JingXuanEntity entry : topics) {
			switch (entry.getSourceType()) {
			case 0:
				if (fixedCount < m) {
					result.add(entry);
					fixedCount++;
				}

				break;
			case 1:
				if (hotCount < n) {
					result.add(entry);
					hotCount++;
				}
				break;
			default:
				break;
			}

			if (result.size() == m + n)
				break;
		}

		return result;

	}

	private void startTopicUpdate() {
		// A new task is created only when none exists or the last one finished, so calls from
		// onResume and afterBindData that overlap share one run.
		if (updateTask == null
				|| updateTask.getStatus() == AsyncTask.Status.FINISHED) {
			updateTask = new TopicUpdateTask(getActivity());
			updateTask.execute();
		}
	}

	/**
	 * Called from TopicUpdateTask.doTask. Each update entry sets the count on the first non-null
	 * topic in the column adapter with a matching id; entries with no match are ignored, and
	 * request failures are only logged.
	 */
	private void fetchTopicUpdates() {
		try {
			String paramTopicIds = buildTopicIdParam();
			List<TopicUpdateEntity> topicUpdates = API.executeResponseDefault(ApiServices
					.getIplayService().getUpdateTopic(paramTopicIds, null));
			if (topicUpdates != null && topicUpdates.size() > 0) {
				for (TopicUpdateEntity updateEntry : topicUpdates) {
					for (JingXuanEntity topic : columnAdapter.getData()) {
						if (topic != null && topic.getTopicId().equals(updateEntry.getTid())) {
							topic.setUpdateNum(updateEntry.getUpdateNum());
							break;
						}
					}
				}
			}

		} catch (IplayException e) {
			Logger.log("JingXuanFragment", "Update topic : " + e.toString());
		}
	}

	/**
	 * Builds a comma-separated list of the column adapter's topic ids, each followed by %7C and
	 * its encoded page id when the encoder returns a non-empty one; e.g. ids a and b, where only b
	 * encodes to x, give "a,b%7Cx". A null or empty list gives an empty string.
	 */
	private String buildTopicIdParam() {
		StringBuffer paramTopicIds = new StringBuffer();
		List<JingXuanEntity> data = columnAdapter.getData();
		if (data != null && data.size() != 0) {

			for (JingXuanEntity topic : data) {
				if (topic != null) {
					String id = topic.getTopicId();
					String pageId = TopicIdEncoder.encode(topic.getTopicId());
					paramTopicIds.append(id
							+ (TextUtils.isEmpty(pageId) ? "" : "%7C" + pageId)
							+ ",");
				}
			}
		}

		String result = paramTopicIds.toString();
		// Drops the comma left after the last id.
		if (result.endsWith(",")) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	class TopicUpdateTask extends BaseTask<Void, Void, Void> {
		public TopicUpdateTask(Context context) {
			super(context);
		}

		@Override
		protected Void doTask(Void... params) throws IplayException {
			fetchTopicUpdates();
			return null;
		}
		

		@Override
		protected void onTaskSuccess(Void v) {
			// Redraws only if the column adapter is still installed, since a refresh may have
			// switched to the category adapter in the meantime.
			if(recyclerView.getAdapter() == columnAdapter){
				columnAdapter.notifyDataSetChanged();
			}
			
		}
	}

}
