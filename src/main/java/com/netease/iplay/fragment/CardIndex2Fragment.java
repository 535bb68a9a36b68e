/*
 * Shows one gift-card list tab, chosen by the position argument: tab 0 is a single recommendation
 * list with paging off, and tabs 1 to 4 are paged lists from different card queries. The first
 * load happens once in lazyLoad. Pull-down resets to page 1, pull-up advances the page, and the
 * retry button reloads page 1. loadPage runs the request on the calling thread and sends the
 * response to onCardsLoaded or showError. Both of these read the page field, not the requested
 * page, to decide whether to clear the list or step back.
 */
package com.netease.iplay.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.netease.tracker.EventTracker;
import com.netease.iplay.CardDetailActivity2_;
import com.netease.iplay.R;
import com.netease.iplay.adapter.CardAdapter;
import com.netease.iplay.api.Response;
import com.netease.iplay.common.UserManager;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.entity.CardEntity;
import com.netease.iplay.util.IplayUtils;
import com.netease.iplay.leaf.lib.util.JSONUtil;
import com.netease.iplay.leaf.lib.util.AdapterUtil;
import com.netease.iplay.leaf.lib.widget.pullrefresh.PullToRefreshBase;
import com.netease.iplay.widget.LazyFragment;
import com.netease.iplay.widget.loadingview.LoadingView;
import com.netease.iplay.leaf.lib.widget.pullrefresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 承载礼包列表的Fragment
 */
@SuppressLint("InflateParams")
public class CardIndex2Fragment extends LazyFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private PullToRefreshListView listView;

	private CardAdapter cardAdapter;

	private int tabPosition;

	/**
	 * One-based page of the most recent list request; lowered again when a later page fails.
	 */
	private int page = 1;

	protected LoadingView loadingView;

	/**
	 * Keeps lazyLoad from loading more than once per fragment instance.
	 */
	private boolean loaded = false;

	@Override
	public View onInitView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cardindex2, null);
		listView = (PullToRefreshListView) view
				.findViewById(R.id.myPullToRefreshListView);
		loadingView = (LoadingView) view.findViewById(R.id.loadView);
		listView.setPullRefreshEnabled(true);
		listView.setPullLoadEnabled(false);
		listView.setScrollLoadEnabled(true);
		listView.setHasMoreData(true);
		ListView refreshListView = listView.getRefreshableView();
		Bundle arg = getArguments();
		if (arg != null) {
			tabPosition = arg.getInt("position");
		}
		// Tab 0 also turns scroll loading off, so only pull-down and retry start loads there.
		if (tabPosition == 0) {
			cardAdapter = new CardAdapter(getActivity(), 0, false);
			listView.setPullLoadEnabled(false);
			listView.setScrollLoadEnabled(false);
		} else {
			if (tabPosition == 4) {	//网易福利
				cardAdapter = new CardAdapter(getActivity(), 1, true);
			} else {
				cardAdapter = new CardAdapter(getActivity(), 1, false);
			}
			if (tabPosition == 1) {
				EventTracker.getInstance().trackEvent("PcGame");
			} else if (tabPosition == 2) {
				EventTracker.getInstance().trackEvent("MobGame");
			} else if (tabPosition == 3) {
				EventTracker.getInstance().trackEvent("Key");
			} else if (tabPosition == 4) {
				EventTracker.getInstance().trackEvent("NeteaseGame");
			}
		}
		refreshListView.setAdapter(cardAdapter);
		refreshListView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				listView.setHasMoreData(true);
				page = 1;
				loadPage(page);
				MobclickAgent.onEvent(getContext(), "GiftListRefresh");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				HashMap<String, String> map = new HashMap<String, String>();
				// Logged before the increment, so moving from page 2 to page 3 reports 40.
				map.put("BeginPage", String.valueOf(20 * page));

				MobclickAgent.onEvent(getContext(), "GiftListLoading",
						map);

				page++;
				loadPage(page);
			}
		});
		loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
			@Override
			public void onRetry() {
				loadPage(1);
			}
		});
		return view;
	}

	@Override
	protected void lazyLoad() {
		if (!loaded) {
			loaded = true;
			loadPage(1);
		}
	}

	protected void loadPage(int page) {
		Response response = null;
		switch (tabPosition) {
		case 0:
			response = Requests.recommend_card_list.executeGet();
			break;
		case 1:
			response = Requests.card_list.executeGet("is_mobile_game", "1",
					"page", page);
			break;
		case 2:
			response = Requests.card_list.executeGet("is_mobile_game", "0",
					"page", page);
			break;
		case 3:
			response = Requests.card_ntes_list.executeGet("page", page);
			break;
		case 4:
			response = Requests.card_list.executeGet("is_welfare", "1", "page", page);
			break;
		default:
			break;
		}
		// Code 0 means success, with a JSON array of cards in info; any other code goes to
		// showError.
		switch (response.code) {
		case 0:
			onCardsLoaded(JSONUtil.toList((JSONArray) response.info, CardEntity.class));
			break;
		default:
			showError(response);
			break;
		}
	}

	protected void onCardsLoaded(List<CardEntity> cards) {
		loadingView.hide();
		listView.onPullDownRefreshComplete();
		listView.onPullUpRefreshComplete();
		Date nowTime = new Date();
		listView.setLastUpdatedLabel(UserManager.formatDate(nowTime));
		// A first page replaces the list; later pages are appended to it.
		if (page == 1) {
			cardAdapter.clear();
		}
		// An empty or missing page stops paging until the next pull-down turns more data back on.
		if (cards == null || cards.size() == 0) {
			listView.setHasMoreData(false);
		} else {
			AdapterUtil.addAll(cardAdapter, cards);
			cardAdapter.notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
		}
	}

	protected void showError(Response response) {
		loadingView.hide();
		listView.onPullDownRefreshComplete();
		listView.onPullUpRefreshComplete();
		// A failed first load with nothing to show switches to the full error view; otherwise the
		// cards stay and a message is shown. Stepping the page back makes the next pull-up ask for
		// the same page again: if page 3 fails, page becomes 2 and the next pull-up requests 3.
		if (page == 1 && cardAdapter.isEmpty()) {
			loadingView.showError();
		} else {
			alert(response.getMsg());
			if (page > 1) {
				page--;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CardEntity card = (CardEntity) parent.getItemAtPosition(position);
		// Records the card as read before opening its detail screen; the adapter is redrawn at the
		// end of this method after that change.
		IplayUtils.addCradIdReaded(getActivity(), "" + card.getId());
		Intent intent = new Intent(getActivity(), CardDetailActivity2_.class);
		intent.putExtra("TERM_ID", "" + card.getId());
		startActivity(intent);

		String[] classes = getResources().getStringArray(R.array.giftclasses);
		HashMap<String, String> map = new HashMap<String, String>();
		// The tab name comes from the giftclasses array indexed by tab position, so that array
		// needs an entry for each tab.
		map.put("TabName", classes[tabPosition]);
		map.put("GameName", card.getGame().getName());

		MobclickAgent.onEvent(getContext(), "GiftList",
				map);

		cardAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		}
	}
}
