/*
 * Shows one topic's article list in a pull-to-refresh list, with a header (topic title,
 * description, a "current / total" counter and previous/next buttons that post String events on
 * EventBus) and two follow buttons kept in step: att in the header and ivColl in a bottom bar. The
 * first time the page becomes visible, setUserVisibleHint calls loadPage on a background thread;
 * it serves pages from IndexNewsDao or fetches them, drops duplicates through the news set, stores
 * new rows, then hands the result to showSuccess or showError on the UI thread. Follow state lives
 * in CollCateDao. Logged-out taps change it locally; logged-in taps call the server and apply the
 * result in updateColl. Every change is broadcast, and upodateData re-reads the state to refresh
 * both buttons.
 */
package com.netease.iplay.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import de.greenrobot.event.EventBus;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.lidroid.xutils.util.LogUtils;
import com.netease.iplay.R;
import com.netease.iplay.api.Response;
import com.netease.iplay.base.BaseRetainFragment;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.common.ToastHelper;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.constants.Tasks;
import com.netease.iplay.dao.CollCateDao;
import com.netease.iplay.dao.IndexNewsDao;
import com.netease.iplay.dao.NewsReadDao;
import com.netease.iplay.entity.CategoryEntity;
import com.netease.iplay.entity.CollCateEntity;
import com.netease.iplay.entity.IndexNewsEntity;
import com.netease.iplay.leaf.lib.util.AdapterUtil;
import com.netease.iplay.leaf.lib.util.JSONUtil;
import com.netease.iplay.leaf.lib.widget.pullrefresh.PullToRefreshBase;
import com.netease.iplay.task.ReadNewsTask;
import com.netease.iplay.task.UserCreditTask;
import com.netease.iplay.util.ForwardUtils;
import com.netease.iplay.util.TimeUtil;
import com.netease.iplay.util.Util;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.widget.loadingview.LoadingView;
import com.netease.iplay.widget.pull_to_refresh.MyPullToRefreshListView;
import com.netease.loginapi.NEConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.DimensionRes;
import org.json.JSONObject;

@EFragment
@SuppressLint("InflateParams")
public class ArticleFragment extends BaseRetainFragment {
	private ArticleNewsAdapter adapter;
	private List<IndexNewsEntity> newsList = new ArrayList<IndexNewsEntity>();
	private LoadingView loadView;
	/**
	 * The 1-based page that a pull-up asks for. showSuccess moves it to loadingpage + 1 only after
	 * a non-empty page.
	 */
	private int nextPage = 1;
	private MyPullToRefreshListView myPullToRefreshListView;
	/**
	 * Entities already loaded for this topic. loadPage uses it to drop duplicates from network
	 * pages, and membership goes by IndexNewsEntity's own equals/hashCode.
	 */
	private Set<IndexNewsEntity> news;
	/**
	 * Docids the current user has read, as loaded from NewsReadDao. The same set is handed to the
	 * adapter, which adds to it when a read is recorded.
	 */
	private Set<String> readedIds;
	private ViewGroup mHeader;
	private TextView header_title, header_subtitle, tvCurrent, tvTotal;
	private ImageView preArticle, nextArticle;
	/**
	 * att and its image and text are the follow button in the header; ivColl and its parts below
	 * are the follow button in the bottom bar. Both are meant to show the same followed/unfollowed
	 * look.
	 */
	private LinearLayout att;
	private ImageView att_img;
	private TextView att_text;
	private LinearLayout ivColl;
	private ImageView ivColl_img;
	private TextView ivColl_text;
	private String tid;
	Bundle bundle;
	/**
	 * Read from the arguments. When it equals 1, getItemViewType puts every row in layout type 0,
	 * whatever its image.
	 */
	private int updateFrequency;
	private CategoryEntity categoryEntity;
	private List<CategoryEntity> catelist = new ArrayList<CategoryEntity>();

	private TextView mTitle, mDesc;
	private LinearLayout mBottom;
	private float headerHeight;
	private int TYPE;
	private int position;

	@Override
	public View onInitView(LayoutInflater inflater, ViewGroup rootView,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.article_list_layout, null);
		mBottom = (LinearLayout) view.findViewById(R.id.bottom);
		ivColl = (LinearLayout) view.findViewById(R.id.att);
		ivColl_img = (ImageView) view.findViewById(R.id.att_img);
		ivColl_text = (TextView) view.findViewById(R.id.att_text);
		mTitle = (TextView) view.findViewById(R.id.title);
		mDesc = (TextView) view.findViewById(R.id.desc);
		loadView = (LoadingView) view.findViewById(R.id.loadView);
		// Retry forces page 1 from the network (reloadAll true) and skips the database cache.
		loadView.setOnRetryListener(new LoadingView.OnRetryListener() {
			@Override
			public void OnRetry() {
				loadPage(false, true, 1);
			}
		});
		mHeader = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
				R.layout.item_header_article_list, null);
		news = new HashSet<IndexNewsEntity>();
		adapter = new ArticleNewsAdapter(getActivity());
		myPullToRefreshListView = (MyPullToRefreshListView) view
				.findViewById(R.id.myPullToRefreshListView);
		preArticle = (ImageView) mHeader.findViewById(R.id.pre);
		nextArticle = (ImageView) mHeader.findViewById(R.id.next);
		preArticle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posts a plain String on the default EventBus, so subscribers must match this
				// exact text.
				EventBus.getDefault().post("EVENT_PRE_ARTICLE");
			}
		});
		nextArticle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post("EVENT_NEXT_ARTICLE");
			}
		});
		header_title = (TextView) mHeader.findViewById(R.id.header_title);
		header_subtitle = (TextView) mHeader.findViewById(R.id.header_subtitle);
		att = (LinearLayout) mHeader.findViewById(R.id.att);
		att_img = (ImageView) mHeader.findViewById(R.id.att_img);
		att_text = (TextView) mHeader.findViewById(R.id.att_text);

		tvCurrent = (TextView) mHeader.findViewById(R.id.tvCurrent);
		tvTotal = (TextView) mHeader.findViewById(R.id.tvTotal);
		myPullToRefreshListView.getRefreshableView().addHeaderView(mHeader);
		myPullToRefreshListView.getRefreshableView().setDividerHeight(0);
		// Shows or hides the bottom follow bar by comparing an estimated scroll offset with the
		// one from the last callback.
		myPullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int lastOffset;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				View c = view.getChildAt(0);
				if (c != null) {
					int top = c.getTop();
					// Assumes rows of equal height: with firstVisibleItem 3, a child height of 100
					// and top -40, the offset is 40 + 300 = 340.
					int offset = -top + c.getHeight() * firstVisibleItem;
					// A shrinking offset (moving back toward the top) hides the bar, and a growing
					// one shows it. An equal offset changes nothing.
					if (lastOffset > offset) { // 上滑
						hideBottom();
					} else if (lastOffset < offset) { // 下滑
						showBottom();
					}
					lastOffset = offset;
				}
			}
		});

		bundle = getArguments();
		if (bundle != null) {
			tid = bundle.getString("tid");
			categoryEntity = (CategoryEntity) bundle.getSerializable("cate");
			int catelist_size = bundle.getInt("catelist_size");
			updateFrequency = bundle.getInt("updateFrequency");
			// position is zero-based, so position 2 with catelist_size 5 shows "3" and "5".
			position = bundle.getInt("position", 0);
			tvCurrent.setText(String.valueOf(position + 1));
			tvTotal.setText(String.valueOf(catelist_size));
		}

		// The starting follow state comes from the local table for tid. Both buttons get the same
		// followed or unfollowed background, icon visibility and label.
		boolean isCollected = CollCateDao.findColl(tid);
		if (isCollected) {
			ivColl.setBackgroundResource(R.drawable.pgrecommend_followed);
			ivColl_img.setVisibility(View.GONE);
			ivColl_text.setText("已关注");
			att.setBackgroundResource(R.drawable.pgrecommend_followed);
			att_img.setVisibility(View.GONE);
			att_text.setText("已关注");
		} else {
			ivColl.setBackgroundResource(R.drawable.pgrecommend_unfollow);
			ivColl_img.setVisibility(View.VISIBLE);
			ivColl_text.setText("关注");
			att.setBackgroundResource(R.drawable.pgrecommend_unfollow);
			att_img.setVisibility(View.VISIBLE);
			att_text.setText("关注");
		}

		// Loading at the end happens on scroll rather than by a pull-up gesture. A pull-down
		// refresh sets hasMoreData back to true, because showSuccess turns it off after an empty
		// page.
		myPullToRefreshListView.setPullLoadEnabled(false);
		myPullToRefreshListView.setPullRefreshEnabled(true);
		myPullToRefreshListView.setScrollLoadEnabled(true);
		myPullToRefreshListView.setHasMoreData(true);
		myPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							final PullToRefreshBase<ListView> refreshView) {
						myPullToRefreshListView.setHasMoreData(true);
						loadPage(false, true, 1);
					}

					@Override
					public void onPullUpToRefresh(
							final PullToRefreshBase<ListView> refreshView) {
						// A pull-up passes reloadAll false, so loadPage tries the database before
						// the network.
						loadPage(false, false, nextPage);
					}
				});

		mTitle.setText(categoryEntity.getTopicName());
		mDesc.setText(categoryEntity.getDescription());
		header_title.setText(categoryEntity.getTopicName());
		header_subtitle.setText(categoryEntity.getDescription());
		att.setOnClickListener(mAttClickListener);
		ivColl.setOnClickListener(mAttClickListener);
		// userName stays null when logged out, so read state is looked up for the null user.
		String userName = null;
		if (ShUtil.isLogined()) {
			userName = NEConfig.getUserName();
		}
		readedIds = NewsReadDao.getReadState(userName);
        // The adapter builds its per-docid read map from this set.
        adapter.setReadedIds(readedIds);
		return view;
	}

	/**
	 * Handles taps on both follow buttons. When logged out, it only flips the local record and the
	 * header button, and the broadcast brings ivColl in line through upodateData. When logged in,
	 * the server call runs on a new thread and updateColl applies the outcome.
	 */
	private View.OnClickListener mAttClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!ShUtil.isLogined()) {
				boolean findColl = CollCateDao.findColl(tid);
				if (!findColl) {
					att.setBackgroundResource(R.drawable.pgrecommend_followed);
					att_img.setVisibility(View.GONE);
					att_text.setText("已关注");
					// Saves the follow locally, putting it at the front of the followed list.
					getCollEntt(categoryEntity);
					// Hides the bar a second after following. showBottom never shows it again
					// while the topic is followed.
					postRunnableDelay(new Runnable() {
						@Override
						public void run() {
							hideBottom();
						}
					}, 1000);
				} else {
					att.setBackgroundResource(R.drawable.pgrecommend_unfollow);
					att_img.setVisibility(View.VISIBLE);
					att_text.setText("关注");
					CollCateDao.deleteCollcate(tid);
				}
				// Sent on both branches. This fragment's own receiver also gets it and re-syncs
				// both buttons.
				getActivity().sendBroadcast(
						new Intent("com.netease.iplay.EVENT_CATECOLL_CHANGE"));
				return;
			}
			boolean findColl = CollCateDao.findColl(tid);
			if (findColl) {
				// The request blocks, so it runs on a raw thread. Response code 0 counts as
				// success, and any other code is reported to updateColl as failure (2).
				new Thread(new Runnable() {
					@Override
					public void run() {
						Response response = Requests.cancel_coll_cate
								.executePostReplaceParams("sourceType",
										categoryEntity.getSourceType(),
										"topicId", tid);
						switch (response.code) {
						case 0:
							updateColl(0);
							// 取消关注成功-0
							break;
						default:
							// 取消关注失败-2
							updateColl(2);
							break;
						}

					}
				}).start();
			} else {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Response response = Requests.collect_cate.executePost(
								"topicId", tid, "sourceType",
								categoryEntity.getSourceType(), "sortNum", "");
						switch (response.code) {
						case 0:
							// 关注成功-1
							updateColl(1);
							break;
						default:
							// 关注失败-2
							updateColl(2);
							break;
						}
					}
				}).start();
			}

		}
	};

	/**
	 * Makes the first visible moment trigger exactly one forced network load of page 1. Nothing
	 * resets it, so later visibility changes do not reload.
	 */
	boolean isLoad = false;

	// 如果是与ViewPager一起使用，调用的是setUserVisibleHint
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			if (!isLoad) {
				isLoad = true;
				loadPage(false, true, 1);
			}
		}
	}

	/**
	 * Runs on the AndroidAnnotations background executor. synchronized serialises overlapping
	 * calls on this instance, so the news set and nextPage-driven pages are handled one at a time.
	 */
	@Background
	synchronized void loadPage(boolean onlyLoadDb, boolean reloadAll, int loadingpage) {
		// Pages hold 20 rows, so page 3 starts at offset 40.
		int size = 20;
		int start = (loadingpage - 1) * size;
		int i = loadingpage * size;
		List<IndexNewsEntity> datas;
		// Non-reload calls try the cache first and add cached rows to news, so a later network
		// page drops them. Any cached rows, or onlyLoadDb, end the call without a request.
		if (!reloadAll) {
			datas = (IndexNewsDao.findByTopicId(tid, start, size));
			news.addAll(datas);
			LogUtils.d("数据库中的记录" + datas.size());

			// 从数据库读到数据，不进行刷新
			if ((datas != null && datas.size() > 0) || onlyLoadDb) {
				showSuccess(datas, reloadAll, loadingpage);
				return;
			}
		}

		if (!ShUtil.isConnected()) {
			showError(Response.notNetWork(), loadingpage);
			return;
		}

		// tid is read again from the arguments before the request.
		bundle = getArguments();
		tid = bundle.getString("tid");
		Response response = Requests.get_cate_article_list.executeGetReplaceParams(
				"tid", tid,"start", start, "length", size);
		switch (response.code) {
		case 0:

			datas = JSONUtil.getList((JSONObject) response.info, tid,
					IndexNewsEntity.class);
			if (datas != null) {
				// A full reload starts a fresh duplicate set and clears this topic's cached rows
				// before the new ones are stored.
				if (reloadAll) {
					news = new HashSet<IndexNewsEntity>();
					IndexNewsDao.clearColumnNews(tid);
				}
				// Removes duplicates in place. index-- makes the loop look at the element that
				// moved into the freed slot: removing at 2 sets index to 1, and the loop's ++
				// checks the new element at 2.
				for (int index = 0; index < datas.size(); index++) {
					IndexNewsEntity entity = datas.get(index);
					if (news.contains(entity)) {
						datas.remove(index);
						index--;
						continue;
					}
					entity.setEditors();
					entity.setImgextras();
					// Tags the row as a normal entry of this topic so findByTopicId returns it for
					// later cached pages.
					entity.setLocalType(IndexNewsDao.LOCAL_TYPE_NORMAL);
					entity.setLocalTopicId(tid);
					IndexNewsDao.insertNews(entity);
				}

				news.addAll(datas);
			}

			// datas may be null or emptied by deduplication, and showSuccess treats either as "no
			// more data".
			showSuccess(datas, reloadAll, loadingpage);
			break;
		default:
			showError(response, loadingpage);
			break;
		}
	}

	@UiThread
	protected void updateColl(int type) {
		switch (type) {
		case 0:
			CollCateDao.deleteCollcate(tid);
			ivColl.setBackgroundResource(R.drawable.pgrecommend_unfollow);
			ivColl_img.setVisibility(View.VISIBLE);
			ivColl_text.setText("关注");
			att.setBackgroundResource(R.drawable.pgrecommend_unfollow);
			att_img.setVisibility(View.VISIBLE);
			att_text.setText("关注");
			if (getActivity() != null)
				getActivity().sendBroadcast(
						new Intent("com.netease.iplay.EVENT_CATECOLL_CHANGE"));
			break;
		case 1:
			// When logged in, the local follow record is written only after the server accepts the
			// follow.
			getCollEntt(categoryEntity);
			ivColl.setBackgroundResource(R.drawable.pgrecommend_followed);
			ivColl_img.setVisibility(View.GONE);
			ivColl_text.setText("已关注");
			att.setBackgroundResource(R.drawable.pgrecommend_followed);
			att_img.setVisibility(View.GONE);
			att_text.setText("已关注");
			postRunnableDelay(new Runnable() {
				@Override
				public void run() {
					hideBottom();
				}
			}, 1000);
			if (getActivity() != null)
				getActivity().sendBroadcast(
						new Intent("com.netease.iplay.EVENT_CATECOLL_CHANGE"));
			break;
		case 2:
			if (getActivity() != null)
				ToastHelper.alert(getActivity(), "传送门已经关闭，请尝试连接网络");
			break;
		}

	}

	@UiThread
	protected void showSuccess(List<IndexNewsEntity> datas, boolean reloadAll,
			int loadingpage) {
		if (isActivityFinished())
			return;
		loadView.loadComplete();
		if (reloadAll) {
			Date updateTime = new Date();
			ShUtil.setColumnUpdateTime(tid, updateTime);
			myPullToRefreshListView.setLastUpdatedLabel(ShUtil
					.formUpdateTime(updateTime));
		}
		if (loadingpage == 1) {// 如果是第一页的刷新，先清空
			adapter.clear();
			myPullToRefreshListView.onPullDownRefreshComplete();
		} else {
			myPullToRefreshListView.onPullUpRefreshComplete();
		}

		// An empty or null page stops scroll-loading and leaves nextPage as it was.
		if (datas == null || datas.size() == 0) {
			myPullToRefreshListView.setHasMoreData(false);
			return;
		}

		// The adapter is attached on the first non-empty page.
		if (myPullToRefreshListView.getRefreshableView().getAdapter() == null) {
			myPullToRefreshListView.getRefreshableView()
					.setAdapter(adapter);
		}
		AdapterUtil.addAll(adapter, datas);
		adapter.notifyDataSetChanged();
		// After page 2 loads, the next pull-up asks for page 3.
		nextPage = loadingpage + 1;
	}

	@UiThread
	protected void showError(Response notNetWork, int loadingpage) {
		if (isActivityFinished())
			return;
		if (adapter.isEmpty() && loadingpage == 1) {
			loadView.loadError();
		} else {
			ToastHelper.alert(getActivity(), notNetWork.getMsg());
		}

		if (loadingpage == 1) {
			myPullToRefreshListView.onPullDownRefreshComplete();
		} else {
			myPullToRefreshListView.onPullUpRefreshComplete();
		}
	}

	/**
	 * Pairs a float with a position. The public fields are set only in the constructor.
	 */
	public class FloatEvent {
		public float flo;
		public int posi;

		public FloatEvent(float flot, int posit) {
			this.flo = flot;
			this.posi = posit;
		}
	}

	/**
	 * Turns text of the form "A-B-C rest" into {"A/B", "C"}. It throws if the text has no space,
	 * or fewer than three dash-separated parts before it.
	 */
	private String[] getTime(String time) {
		String[] times = time.substring(0, time.indexOf(" ")).split("-");
		return new String[] { times[0] + "/" + times[1], times[2] };
	}

	/**
	 * Builds a follow record from the category, puts it at the front of the stored list and
	 * inserts that list. It then rewrites every sortNum to its index, so stored [X, Y] becomes
	 * [new, X, Y] with sortNums 0, 1 and 2.
	 */
	private void getCollEntt(CategoryEntity cateEntt) {
		CollCateEntity coll = new CollCateEntity();
		coll.setTopicId(cateEntt.getTopicId());
		coll.setSortNum(0);
		coll.setTopicName(cateEntt.getTopicName());
		coll.setSourceType(cateEntt.getSourceType());
		coll.setTopicIconName(cateEntt.getTopicIconName());
		List<CollCateEntity> list = CollCateDao.findCollCate();
		list.add(0, coll);
		CollCateDao.insertCollCate(list);
		for (int i = 0; i < list.size(); i++) {// 更新数据库队列
			CollCateDao.updateSort(list.get(i).getTopicId(), i);
		}
	}

	@Receiver(actions = { "com.netease.iplay.EVENT_CATECOLL_CHANGE" })
	protected void upodateData() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				boolean findColl = CollCateDao.findColl(tid);

				if (!findColl) {
					ivColl.setBackgroundResource(R.drawable.pgrecommend_unfollow);
					ivColl_img.setVisibility(View.VISIBLE);
					ivColl_text.setText("关注");
					att.setBackgroundResource(R.drawable.pgrecommend_unfollow);
					att_img.setVisibility(View.VISIBLE);
					att_text.setText("关注");
				} else {
					ivColl.setBackgroundResource(R.drawable.pgrecommend_followed);
					ivColl_img.setVisibility(View.GONE);
					ivColl_text.setText("已关注");
					att.setBackgroundResource(R.drawable.pgrecommend_followed);
					att_img.setVisibility(View.GONE);
					att_text.setText("已关注");
				}
			}
		}, 500);
	}

	@DimensionRes(R.dimen.jingxuan_top_bg_height)
	protected float tog_height;
	private boolean isUp;
	/**
	 * Lets only one bar animation run at a time. A call during an animation is dropped, not
	 * queued, and the flag is cleared on end or cancel.
	 */
	private boolean isAnim = false;


	/**
	 * 隐藏底部关注列表
	 */
	private void hideBottom() {
		if (!isAnim) {
			isAnim = true;
			// Fades the bar out over 200 ms while moving its top to the list's bottom edge.
			ViewPropertyAnimator.animate(mBottom).setDuration(200).alpha(0f)
					.y(myPullToRefreshListView.getBottom())
					.setListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator arg0) {
						}

						@Override
						public void onAnimationRepeat(Animator arg0) {
						}

						@Override
						public void onAnimationEnd(Animator arg0) {
							isAnim = false;
						}

						@Override
						public void onAnimationCancel(Animator arg0) {
							isAnim = false;
						}
					});
		}
	}

	private void showBottom() {
		// Shows the bar only for a topic that is not followed. It places the top at listBottom -
		// barHeight: a list bottom of 1200 and a bar height of 120 give y = 1080.
		boolean collected = CollCateDao.findColl(tid);
		if (!collected && !isAnim) {
			isAnim = true;
			ViewPropertyAnimator
					.animate(mBottom)
					.setDuration(200)
					.alpha(1f)
					.y(myPullToRefreshListView.getBottom()
							- mBottom.getHeight())
					.setListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator arg0) {
						}

						@Override
						public void onAnimationRepeat(Animator arg0) {
						}

						@Override
						public void onAnimationEnd(Animator arg0) {
							isAnim = false;
						}

						@Override
						public void onAnimationCancel(Animator arg0) {
							isAnim = false;
						}
					});
		}
	}

	/**
	 * Built with resource 0 because getView inflates its own layouts. Row views can come from
	 * cacheViews, or be inflated and bound per view type.
	 */
	class ArticleNewsAdapter extends ArrayAdapter<IndexNewsEntity> {
		private Set<String> readedIds = null;
		private HashMap<String, Boolean> readedMap = new HashMap<String, Boolean>();

		public ArticleNewsAdapter(Context context) {
			super(context, 0);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Optional weak references indexed by position. A live entry is returned as-is by getView,
		 * with no binding.
		 */
		private List<WeakReference<View>> cacheViews;

		public void cacheViews(List<WeakReference<View>> views) {
			cacheViews = views;
		}

		public void clearCacheViews() {
			if (cacheViews != null) {
				cacheViews.clear();
				cacheViews = null;
			}
		}

		private class ViewHolder {
			public TextView tvTitle;
			public TextView subtitle;
			public TextView time;
			public TextView tvGt;
			public ImageView img;
		}

		@Override
		public int getViewTypeCount() {
			// Must cover every value getItemViewType returns (0, 1 and 2), so ListView only hands
			// back a recycled view of the same layout.
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			String img = getItem(position).getImgsrc();
			if (updateFrequency == 1) {
				getItem(position).setType(0);
			} else if (!TextUtils.isEmpty(img)) {
				getItem(position).setType(1);
			} else {
				getItem(position).setType(2);
			}
			return getItem(position).getType();
		}

		Html.ImageGetter imageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				// The source must be a numeric drawable resource id, or parseInt throws. With
				// bounds from 20 to width + 30, a 40x20 drawable gets (20, 0, 70, 30): 50 wide and
				// 30 tall, starting 20 pixels in.
				int id = Integer.parseInt(source);
				Drawable d = getResources().getDrawable(id);
				d.setBounds(20, 0, d.getIntrinsicWidth() + 30,
						d.getIntrinsicHeight() + 10); // 这里的数字调整图片宽高的尺寸
				return d;
			}
		};

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 如果cacheViews存在此项，且不为空，则取出使用
			if (cacheViews != null && position < cacheViews.size()
					&& cacheViews.get(position) != null
					&& cacheViews.get(position).get() != null) {
				return cacheViews.get(position).get();
			}

			final IndexNewsEntity entity = getItem(position);
			// A recycled view is reused without checks, relying on ListView passing one of the
			// same view type.
			if (convertView == null) {
				switch (getItemViewType(position)) {
				case 0:
					convertView = View.inflate(getActivity(),
							R.layout.article_item, null);
					break;
				case 1:
					convertView = View.inflate(getActivity(),
							R.layout.item_article_sameas_news, null);
					break;
				case 2:
					convertView = View.inflate(getActivity(),
							R.layout.item_sameas_news_noimg, null);
					break;
				}
			}

			TextView tvTitle = Util.get(convertView, R.id.tvTitle);
			tvTitle.setText(entity.getTitle());
			switch (getItemViewType(position)) {
			case 0:
				TextView Ttime = Util.get(convertView, R.id.time);
				ImageView img = Util.get(convertView, R.id.img);
				TextView tvGt = Util.get(convertView, R.id.tvGt);
				Ttime.setText(TimeUtil.getTimeDifferenre(entity.getPtime())
						+ "前");
				tvGt.setText("" + entity.getReplyCount());
				if (!TextUtils.isEmpty(entity.getImgsrc())) {
					ImageLoader.getInstance(getContext()).loadImage(
							entity.getImgsrc(), img,
							R.drawable.article_top_back);
				} else {
					img.setImageResource(R.drawable.article_top_back);
				}
				break;
			case 1:
				TextView subtitle = Util.get(convertView, R.id.subtitle);
				ImageView img1 = Util.get(convertView, R.id.img);
				TextView tvGt1 = Util.get(convertView, R.id.tvGt);
				tvGt1.setText("" + entity.getReplyCount());
				ImageLoader.getInstance(getContext()).loadImage(
						entity.getImgsrc(), img1, R.drawable.article_top_back);
				subtitle.setText(entity.getDigest());
				TextView image_flag = Util.get(convertView, R.id.image_flag);
				TextView image_flag1 = Util.get(convertView, R.id.image_flag1);
				RelativeLayout rl = Util.get(convertView, R.id.rl);

                // A null TAG hides the flag container. The one value compared here shows
                // image_flag, and any other value shows image_flag1 with that text.
                String TAG = entity.getTAG();
                if (TAG == null) {
                    rl.setVisibility(View.GONE);
                    image_flag1.setVisibility(View.GONE);
                    image_flag.setVisibility(View.GONE);
                } else if (TAG.equals("专题")) {
                    rl.setVisibility(View.VISIBLE);
                    image_flag1.setVisibility(View.GONE);
                    image_flag.setVisibility(View.VISIBLE);
                    image_flag.setText(TAG);
                } else {
                    rl.setVisibility(View.VISIBLE);
                    image_flag.setVisibility(View.GONE);
                    image_flag1.setVisibility(View.VISIBLE);
                    image_flag1.setText(TAG);
                }

				break;
			case 2:
				TextView subtitle1 = Util.get(convertView, R.id.subtitle);
				subtitle1.setText(entity.getDigest());
                TextView image1_flag = Util.get(convertView, R.id.image_flag);
                TextView image1_flag1 = Util.get(convertView, R.id.image_flag1);
                RelativeLayout rl1 = Util.get(convertView, R.id.rl);
                String TAG1 = entity.getTAG();
                if (TAG1 == null) {
                    rl1.setVisibility(View.GONE);
                    image1_flag1.setVisibility(View.GONE);
                    image1_flag.setVisibility(View.GONE);
                } else if (TAG1.equals("专题")) {
                    rl1.setVisibility(View.VISIBLE);
                    image1_flag1.setVisibility(View.GONE);
                    image1_flag.setVisibility(View.VISIBLE);
                    image1_flag.setText(TAG1);
                } else {
                    rl1.setVisibility(View.VISIBLE);
                    image1_flag.setVisibility(View.GONE);
                    image1_flag1.setVisibility(View.VISIBLE);
                    image1_flag1.setText(TAG1);
                }
				break;
			}

			// Unseen docids default to false, so the Boolean unboxing here and in the click
			// handler never meets null.
			if (readedMap.get(entity.getDocid()) == null) {
				readedMap.put(entity.getDocid(), false);
			}
			if (readedMap.get(entity.getDocid())) {
				tvTitle.setTextColor(getResources().getColor(
						R.color.news_list_title_readed));
			} else {
				tvTitle.setTextColor(getResources().getColor(
						R.color.main_color_2));
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ForwardUtils.showItem(getActivity(), entity);
					// add id of clicked news to readedIds
					final String docId = entity.getDocid();
					// Only unread items start ReadNewsTask. A null result leaves the item unread.
					// The map and set are updated only when readedIds is not null, and a count of
					// 3 or more also starts the read-three-news credit task.
					if (!readedMap.get(docId)) {
						new ReadNewsTask() {
							@Override
							protected void onPostExecute(Integer result) {
								if (result != null) {
									tvTitle.setTextColor(getResources().getColor(
											R.color.news_list_title_readed));
									if (readedIds != null) {
										readedIds.add(docId);
										readedMap.put(docId, true);
									}
									if (result >= 3) {
										new UserCreditTask(getActivity(),
												Tasks.read_three_news).execute();
									}
								}
							}
						}.execute(docId);
					}
				}
			});
			return convertView;
		}

		/**
		 * Rebuilds the read map from the new set. Entries marked in the old map that are not in
		 * the set are dropped.
		 */
		public void setReadedIds(Set<String> readedIds) {
			this.readedIds = readedIds;
            readedMap = new HashMap<String, Boolean>();
            if (readedIds != null) {
                for (String str :
                        readedIds) {
                    readedMap.put(str, true);
                }
            }

		}
	}
}
