/*
 * Shows a paginated news list for one topic, with up to three items from a second topic as a
 * zoomable banner header. loadPage runs in the background and reads the local cache or the
 * network. It drops duplicates using mNewsSet, stores new rows, then hands off to showSuccess or
 * showError on the UI thread, which update the adapter and the pull-to-refresh state. Page 1 is
 * reloaded from the network by manualRefresh in three cases: a deep pull on the zoom header, an
 * EventBus top event, or a first page served from cache. The list adapter and the banner adapter
 * share the readedIds set, which login and logout broadcasts replace.
 */
package com.netease.iplay.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import de.greenrobot.event.EventBus;
import com.lidroid.xutils.util.LogUtils;
import com.netease.iplay.R;
import com.netease.iplay.adapter.IndexAdPagerAdapter;
import com.netease.iplay.adapter.News2Adapter;
import com.netease.iplay.adapter.NewsData;
import com.netease.iplay.api.Response;
import com.netease.iplay.base.BaseRetainFragment;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.constants.Tasks;
import com.netease.iplay.dao.IndexNewsDao;
import com.netease.iplay.dao.NewsReadDao;
import com.netease.iplay.entity.IndexNewsEntity;
import com.netease.iplay.leaf.lib.util.AdapterUtil;
import com.netease.iplay.leaf.lib.util.JSONUtil;
import com.netease.iplay.leaf.lib.widget.pullrefresh.PullToRefreshBase;
import com.netease.iplay.task.ReadNewsTask;
import com.netease.iplay.task.UserCreditTask;
import com.netease.iplay.util.ForwardUtils;
import com.netease.iplay.util.IplayUtils;
import com.netease.iplay.widget.AboveView;
import com.netease.iplay.widget.banner.AbsIndicator;
import com.netease.iplay.widget.banner.BannerViewPager;
import com.netease.iplay.widget.pull_to_refresh.MyPullToRefreshListViewMain2;
import com.netease.iplay.widget.pulltozoom.PullToZoomBase;
import com.netease.iplay.widget.pulltozoom.PullToZoomPullToRefreshListViewExMain2;
import com.netease.loginapi.NEConfig;
import com.netease.mobidroid.DATracker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.DimensionRes;
import org.json.JSONObject;

@EFragment
public class Main2Fragment extends BaseRetainFragment implements AdapterView.OnItemClickListener{

	/**
	 * When true, init shows the AboveView overlay and loads page 1 from the cache, falling back to
	 * the network if the cache is empty. When false or null, the load is cache-only and stops even
	 * if the cache has no rows.
	 */
	protected Boolean forceLoad = true;
	
	private MyPullToRefreshListViewMain2 mPullToRefreshListView;
	private News2Adapter mAdapter;
	/**
	 * Entities already loaded in this session, used to drop repeats from network pages through
	 * equals/hashCode. It is replaced with an empty set on every reloadAll.
	 */
	private Set<IndexNewsEntity> mNewsSet;
	
	private LinearLayout mBannerFooter;
	private AbsIndicator mIndicator;
	private BannerViewPager mBanner;
	private TextView titleText;
	private TextView replyCount;
	private TextView subtitleText;
	private IndexAdPagerAdapter indexAdAdapter;
	/**
	 * One-based page that the next pull-up load requests; it advances only when showSuccess
	 * receives non-empty data.
	 */
	private int nextPage = 1;
	private ViewGroup mHeader;
	/**
	 * Doc ids already read. The same instance is handed to both adapters, so adding an id marks
	 * the item in both views.
	 */
	private Set<String> readedIds;
	/**
	 * Topic id of the main list, also used as the key for the stored last-update time.
	 */
	private static final String TOPIC_ID = "T1427969835444";
	/**
	 * Topic id of the banner items; at most three of them are read or fetched.
	 */
	private static final String TOPIC_ID1 = "T1430098515066";

	private View mLoading;
	private AboveView mAboveView;
	private AnimationDrawable headerAnim;
	private String photosetID;
	
	private String hasCover;
	private Boolean hasIcon;
	private String skipType;
	
	private PullToZoomPullToRefreshListViewExMain2 mPullToZoomPullToRefreshListViewExMain2;

	protected @DimensionRes(R.dimen.main_top_height) float main_top_height;
	private ArrayList<NewsData> mArrayList = new ArrayList<NewsData>();;
	
	
	/**
	 * Pull-down refresh on the inner list is disabled because the zoom gesture and manualRefresh
	 * trigger reloads instead.
	 */
	public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
		View view = inflater.inflate(R.layout.fragment_main2, null);
		mLoading = view.findViewById(R.id.loading);
		headerAnim = (AnimationDrawable) mLoading.getBackground();
		headerAnim.setOneShot(false);
		mAboveView = (AboveView) view.findViewById(R.id.aboveView);
		mPullToZoomPullToRefreshListViewExMain2 = (PullToZoomPullToRefreshListViewExMain2) view.findViewById(R.id.listView1);
		mPullToRefreshListView = mPullToZoomPullToRefreshListViewExMain2.getPullRootView();
		mPullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
		mPullToRefreshListView.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.line));
		mPullToRefreshListView.getRefreshableView().setDividerHeight(0);
		mPullToRefreshListView.setPullRefreshEnabled(false);
		// Waits 200 ms, then starts the looping loading animation through RunAnim.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				new RunAnim().execute();
			}
		}, 200);
		return view;
	}
	
	/**
	 * Does no background work; it exists only to reach onPostExecute on the UI thread, where a
	 * running animation is stopped and then restarted from its first frame.
	 */
	class RunAnim extends AsyncTask<String,String,String> {

		@Override
		protected String doInBackground(String... params) {
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			if(headerAnim.isRunning()){
	        	headerAnim.stop();
	        }
	        headerAnim.start();
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration here, paired with unregistering in onPause, means onEvent is only delivered
		// while the fragment is resumed.
		EventBus.getDefault().register(this);
	};

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	};

	/**
	 * Runs after the views are bound. It creates the adapter and the dedup set, restores the
	 * last-update label, installs the zoom and refresh listeners, starts the first load and loads
	 * the read state with no user name.
	 */
	@AfterViews
	protected void init() {
		mAdapter = new News2Adapter(getActivity());
		mNewsSet = new HashSet<IndexNewsEntity>();

		mPullToRefreshListView.setPullLoadEnabled(false);
		mPullToRefreshListView.setScrollLoadEnabled(true);
		mPullToRefreshListView.getRefreshableView().setOnItemClickListener(this);

		Date updateTime = ShUtil.getColumnUpdateTime(TOPIC_ID);
		if(updateTime != null){
			mPullToRefreshListView.setLastUpdatedLabel(ShUtil.formUpdateTime(updateTime));
		}
		
		mPullToZoomPullToRefreshListViewExMain2.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener (){

			// Last clamped pull distance, negative while pulling down; onPullZoomEnd reads it to
			// decide whether to reload.
			private int scrollValue;

			@Override
			public void onPullZooming(int newScrollValue) {
				// Pull distance is clamped to -80, and the loading view follows only past -40.
				// With integer division, -75 gives -7 times 8 = 56 px of top margin, and -80 gives
				// 64.
				if(newScrollValue < -80){
					newScrollValue = -80;
				}
				scrollValue = newScrollValue;
				if(newScrollValue < -40){
					RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)mLoading.getLayoutParams();
					localLayoutParams.setMargins(0, -newScrollValue/10*8, 0, 0);
					mLoading.setLayoutParams(localLayoutParams);
				}
			}

			@Override
			public void onPullZoomEnd() {
				// Only a pull held at the clamp (-79 or -80) reloads page 1 from the network.
				// Either way, the loading view then animates from its current margin to -17 dp
				// over 200 ms; from -80 it starts at 64, the same offset manualRefresh uses.
				if(scrollValue <= -79){
					mPullToRefreshListView.setHasMoreData(true);
					mPullToRefreshListView.onPullUpRefreshComplete();
					loadPage(false, true, 1);
				}
				ValueAnimator va = ValueAnimator.ofInt(-scrollValue/10*8, IplayUtils.dip2px(getActivity(), -17));
				va.setDuration(200);
				va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator arg0) {
						RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)mLoading.getLayoutParams();
						localLayoutParams.setMargins(0,
								(Integer) arg0.getAnimatedValue(), 0, 0);
						mLoading.setLayoutParams(localLayoutParams);
					}
				});
				va.start();
			}

			
		});
		
		// Pull-down reloads page 1 from the network, and this also runs when forceLoadData
		// triggers it. Scroll-to-bottom loads nextPage, trying the cache first.
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				mPullToRefreshListView.setHasMoreData(true);
				mPullToRefreshListView.onPullUpRefreshComplete();
				loadPage(false, true, 1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadPage(false, false, nextPage);
			}
			
		});
		if(!TextUtils.isEmpty(TOPIC_ID)){
			if (forceLoad != null && forceLoad) {
				mAboveView.setVisibility(View.VISIBLE);
				loadPage(false, false, 1);
			}else{
				loadPage(true, false, 1);
			}
		} else{
			LogUtils.e("topIcId 为空");
		}
		
		// A null user name loads the read state used while not logged in; onLoginStateChange later
		// swaps it.
		readedIds = NewsReadDao.getReadState(null);
		mAdapter.setReadedIds(readedIds);
	}

	/**
	 * Does nothing until onInitView has created the list, so calls made before the views exist are
	 * ignored.
	 */
	public void forceLoadData(){
		LogUtils.e("mPullListView=" + mPullToRefreshListView);
		if(mPullToRefreshListView != null){
			mPullToRefreshListView.doPullRefreshing(true, 100);
		}
	}
	
	@Background
	protected synchronized void loadPage(boolean onlyLoadDb, boolean reloadAll, int loadingpage) {
		final int PAGE_SIZE = 20;
		int start = PAGE_SIZE * (loadingpage - 1);
		int end = PAGE_SIZE * loadingpage;
		List<IndexNewsEntity> datas = null;
		List<IndexNewsEntity> bannerDatas = null;
		// Unless reloading, the local cache is tried first. Any cached row, or onlyLoadDb, ends
		// the call here, and for page 1 manualRefresh then starts a network reload of page 1.
		if (!reloadAll) {
			datas = IndexNewsDao.findByTopicId(TOPIC_ID, start, PAGE_SIZE);
			bannerDatas = IndexNewsDao.findByTopicId(TOPIC_ID1, 0, 3);
			mNewsSet.addAll(datas);
			LogUtils.d("数据库中的记录" + datas.size());
			if ((datas != null && datas.size() > 0) || onlyLoadDb) {
				showSuccess(datas, bannerDatas, reloadAll, loadingpage);
				if (loadingpage == 1) {
					this.manualRefresh();
				}
				return;
			}
		}
		// Only the network path checks connectivity; cached pages load offline.
		if (!ShUtil.isConnected()) {
			showError(Response.notNetWork(), loadingpage);
		} else {
			LogUtils.d("从网络加载" + start + "到" + end);
			// Always asks for 20 items from start, matching PAGE_SIZE.
			Response response = Requests.news_list.executeGetReplaceParams("topicId", TOPIC_ID, "start", start, "size", 20);
			switch (response.code) {
			case 0:
				// The banner topic is fetched only with the first page. If that second request
				// fails, the whole load reports its error even though the list request succeeded.
				if(start == 0){
					Response response1 = Requests.news_list.executeGetReplaceParams("topicId", TOPIC_ID1, "start", 0, "size", 3);
					switch (response1.code) {
					case 0:
						datas = JSONUtil.getList((JSONObject) response.info, TOPIC_ID, IndexNewsEntity.class);
						bannerDatas = JSONUtil.getList((JSONObject) response1.info, TOPIC_ID1, IndexNewsEntity.class);
						if (datas != null) {
							// A full reload empties the in-memory set and the cached rows for this
							// topic before inserting, so the cache holds only the fresh first
							// page.
							if (reloadAll) {
								mNewsSet = new HashSet<IndexNewsEntity>();
								IndexNewsDao.clearColumnNews(TOPIC_ID);
							}
							// Duplicates are removed in place, and i-- re-examines the element
							// that shifted into the removed slot. New entities get their local
							// type and topic set before they are inserted into the cache.
							for (int i = 0; i < datas.size(); i++) {
								IndexNewsEntity entity = datas.get(i);
								if (mNewsSet.contains(entity)) {
									datas.remove(i);
									i--;
								} else {
									entity.setEditors();
									entity.setImgextras();
									entity.setLocalType(IndexNewsDao.LOCAL_TYPE_NORMAL);
									entity.setLocalTopicId(TOPIC_ID);
									IndexNewsDao.insertNews(entity);
								}
							}
							mNewsSet.addAll(datas);
						}
						// Banner items are not deduplicated; on a reload their cached rows are
						// cleared and all fetched items are inserted again.
						if (bannerDatas != null) {
							if (reloadAll) {
								IndexNewsDao.clearColumnNews(TOPIC_ID1);
							}
							for (int i = 0; i < bannerDatas.size(); i++) {
								IndexNewsEntity entity = bannerDatas.get(i);
								entity.setEditors();
								entity.setImgextras();
								entity.setLocalType(IndexNewsDao.LOCAL_TYPE_NORMAL);
								entity.setLocalTopicId(TOPIC_ID1);
								IndexNewsDao.insertNews(entity);
							}
						}
						showSuccess(datas, bannerDatas, reloadAll, loadingpage);
						return;
					default:
						showError(response1, loadingpage);
						return;
					}
				}else {
					// On later pages bannerDatas stays null, so showSuccess leaves the banner
					// untouched.
					datas = JSONUtil.getList((JSONObject) response.info, TOPIC_ID, IndexNewsEntity.class);
					if (datas != null) {
						if (reloadAll) {
							mNewsSet = new HashSet<IndexNewsEntity>();
							IndexNewsDao.clearColumnNews(TOPIC_ID);
						}
						for (int i = 0; i < datas.size(); i++) {
							IndexNewsEntity entity = datas.get(i);
							if (mNewsSet.contains(entity)) {
								datas.remove(i);
								i--;
							} else {
								entity.setEditors();
								entity.setImgextras();
								entity.setLocalType(IndexNewsDao.LOCAL_TYPE_NORMAL);
								entity.setLocalTopicId(TOPIC_ID);
								IndexNewsDao.insertNews(entity);
							}
						}
						mNewsSet.addAll(datas);
					}
					showSuccess(datas, bannerDatas, reloadAll, loadingpage);
					return;
				}
			// Every case 0 branch returns, so this is reached only when the list request itself
			// returns a non-zero code.
			default:
				showError(response, loadingpage);
				return;
			}
		}
	}

	@UiThread
	protected void showError(Response notNetWork, int loadingpage) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		mAboveView.setVisibility(View.GONE);
		toast(notNetWork.getMsg());
		if (loadingpage == 1) {
			mPullToRefreshListView.onPullDownRefreshComplete();
		} else {
			mPullToRefreshListView.onPullUpRefreshComplete();
		}

	}

	@UiThread
	protected void showSuccess(List<IndexNewsEntity> datas,
			List<IndexNewsEntity> bannerDatas, boolean reloadAll, int loadingpage) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		mAboveView.setVisibility(View.GONE);
		if (reloadAll) {
			Date updateTime = new Date();
			ShUtil.setColumnUpdateTime(TOPIC_ID, updateTime);
			mPullToRefreshListView.setLastUpdatedLabel(ShUtil.formUpdateTime(updateTime));
		}
		if (loadingpage == 1) {
			if (datas != null) {
				List<IndexNewsEntity> headItems = new ArrayList<IndexNewsEntity>();
				if (bannerDatas != null && bannerDatas.size() != 0) {
					for (int i = 0; i < bannerDatas.size(); i++) {
						IndexNewsEntity item = bannerDatas.get(i);
						headItems.add(item);
					}
				}

				// Each successful page 1 with banner items builds a new pager and adapter and
				// installs them as the zoom view, with a 220 dp header.
				if ((headItems != null && headItems.size() > 0)) {
					mBanner = new BannerViewPager(getActivity());
					mPullToZoomPullToRefreshListViewExMain2.setZoomView(mBanner);
					mPullToZoomPullToRefreshListViewExMain2.setHeaderViewSize(ViewGroup.LayoutParams.MATCH_PARENT, IplayUtils.dip2px(getActivity(), 220));
					indexAdAdapter = new IndexAdPagerAdapter(getActivity());
					indexAdAdapter.setReadedIds(readedIds);
					indexAdAdapter.setOnIndexAdClickListener(new IndexAdPagerAdapter.OnIndexAdClickListener() {
						@Override
						public void OnAdClick(View view, IndexNewsEntity item) {
							showBanner(item);
							final String docId = item.getDocid();
							DATracker.getInstance().trackEvent("点击头图", docId, item.getTitle());
							// A non-null ReadNewsTask result records the id as read, and a result
							// of 3 or more also starts the read-three-news credit task.
							if (!readedIds.contains(docId)) {
								new ReadNewsTask() {
									@Override
									protected void onPostExecute(Integer result) {
										if (result != null) {
											readedIds.add(docId);
											if (result >= 3) {
												new UserCreditTask(getActivity(), Tasks.read_three_news).execute();
											}
										}
									};
								}.execute(docId);
							}
						}
					});
					indexAdAdapter.setAdItems(headItems);
					mBanner.setAdapter(indexAdAdapter);
					mBanner.setOnBannerChanged(new BannerViewPager.OnBannerChanged() {

						@Override
						public void onBannerSelected(int position) {
							indexAdAdapter.getItem(position);
						}

						@Override
						public void onBannerScrolled(int position,
								float positionOffset, int positionOffsetPixels) {
						}

						@Override
						public void onBannerScrollStateChanged(int state) {

						}
					});

					mBanner.getViewPager().setCurrentItem(0);
				}
			}

			// Clearing here means the docid filter below has nothing to match on page 1, so page 1
			// relies only on the mNewsSet dedup done in loadPage.
			mAdapter.clear();
			mPullToRefreshListView.onPullDownRefreshComplete();
		} else {
			mPullToRefreshListView.onPullUpRefreshComplete();
		}

		if (datas != null && datas.size() != 0) {
			// 去除掉之前已经加载过的项目
			if (mPullToRefreshListView.getRefreshableView().getAdapter() == null) {
				mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
			}
			Iterator<IndexNewsEntity> iter = datas.iterator();
			while (iter.hasNext()) {
				IndexNewsEntity entity = iter.next();
				// Linear scan by docid against every row already shown, so page-2 rows repeated
				// from page 1 are dropped before appending.
				for (int i = 0; i < mAdapter.getCount(); i++) {
					if (mAdapter.getItem(i).getDocid().equals(entity.getDocid())) {
						iter.remove();
						break;
					}
				}
			}

			AdapterUtil.addAll(mAdapter, datas);
			mAdapter.notifyDataSetChanged();

			// Because of this, page 1 sets it to 2 and each non-empty pull-up page moves it on by
			// one.
			nextPage = (loadingpage + 1);
		} else {
			mPullToRefreshListView.setHasMoreData(false);
		}
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		IndexNewsEntity news = (IndexNewsEntity) parent.getItemAtPosition(position);
	    showItem(news);
		final String docId = news.getDocid();
		DATracker.getInstance().trackEvent("NewsList", docId, news.getTitle());
		if (readedIds == null || !readedIds.contains(docId)) {
			new ReadNewsTask(){
				@Override
				protected void onPostExecute(Integer result) {
					if (result != null) {
						TextView textViewTitle =(TextView) view.findViewById(R.id.title);
						if(textViewTitle != null){
							textViewTitle.setTextColor(getResources().getColor(R.color.news_list_title_readed));
						}
						if (readedIds != null) {
							readedIds.add(docId);
						}
						if (result >= 3) {
							new UserCreditTask(getActivity(), Tasks.read_three_news).execute();
						}
					}
				};
			}.execute(docId);
		}
	}
	
	private void showItem(IndexNewsEntity news){
		ForwardUtils.showItem(getActivity(), news,false);
	}
	
	private void showBanner(IndexNewsEntity news){
		ForwardUtils.showItem(getActivity(), news,true);
		DATracker.getInstance().trackEvent("NewsFocus");
	}
	
	@Receiver(actions = { "com.netease.iplay.EVENT_LOGIN", "com.netease.iplay.EVENT_LOGOUT" })
	protected void onLoginStateChange() {
		String userName = null;
		if (ShUtil.isLogined()) {
			userName = NEConfig.getUserName();
		}
		readedIds = NewsReadDao.getReadState(userName);
		mAdapter.setReadedIds(readedIds);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * EventBus delivers posted String events here, and only the top event triggers a refresh.
	 */
	public void onEvent(String event) {
		if (event.equals("EVENT_MAIN_FRAGMENT_TOP")) {
			this.manualRefresh();
		}
	}
	
	
	@UiThread
	protected void manualRefresh() {
		this.mPullToRefreshListView.getRefreshableView().smoothScrollToPosition(0);
		mPullToZoomPullToRefreshListViewExMain2.pullHeaderToZoom(-80);
		RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)mLoading.getLayoutParams();
		localLayoutParams.setMargins(0, 64, 0, 0);
		mLoading.setLayoutParams(localLayoutParams);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToZoomPullToRefreshListViewExMain2.smoothScrollToTop();
				ValueAnimator va = ValueAnimator.ofInt(64, IplayUtils.dip2px(getActivity(), -17));
				va.setDuration(500);
				va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator arg0) {
						RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)mLoading.getLayoutParams();
						localLayoutParams.setMargins(0, (Integer) arg0.getAnimatedValue(), 0, 0);
						mLoading.setLayoutParams(localLayoutParams);
					}
				});
				va.start();
			}
		}, 500);
		mPullToRefreshListView.setHasMoreData(true);
		mPullToRefreshListView.onPullUpRefreshComplete();
		// The reload passes reloadAll, which skips the cache path, so it never calls manualRefresh
		// again; as a background call it returns at once.
		loadPage(false, true, 1);
	}
	
}
