/*
 * Hosts the gift section: a tab strip bound to a pager of gift list pages, plus buttons for
 * search, followed-game gifts, the user's gifts, code exchange and closing the screen. The three
 * account buttons pass a login check before starting their screen. onActivityResult starts the
 * same screens for request codes 1 to 3 after an OK result. When a user is logged in, the followed
 * games are fetched as the view is built and stored in the attention cache.
 */
package com.netease.iplay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.iplay.AttentionGameActivity_;
import com.netease.iplay.R;
import com.netease.iplay.SearchGiftPacActivity_;
import com.netease.iplay.adapter.GiftPagerAdapter;
import com.netease.iplay.api.Response;
import com.netease.iplay.base.BaseRetainFragment;
import com.netease.iplay.boon.CardActivity_;
import com.netease.iplay.boon.ExchangeActivity;
import com.netease.iplay.common.UserManager;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.data.AttentionCache;
import com.netease.iplay.entity.AttentionEntity;
import com.netease.iplay.util.LoginChecker;
import com.netease.iplay.leaf.lib.util.JSONUtil;
import com.netease.iplay.widget.tabLayout.TabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * 礼包页面
 * <ul>
 * <li>礼包搜索</li>
 * <li>关注游戏的礼包</li>
 * <li>我的礼包</li>
 * </ul>
 *
 */
public class GiftFragment extends BaseRetainFragment implements View.OnClickListener {

	private GiftPagerAdapter pagerAdapter;

	private ViewPager viewPager;

	private View exchangeButton;

	private TabLayout tabLayout;

	@Override
	public View onInitView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gift, null);
		tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
		view.findViewById(R.id.search).setOnClickListener(this);
		view.findViewById(R.id.closeBtn).setOnClickListener(this);
		view.findViewById(R.id.focuscard).setOnClickListener(this);
		view.findViewById(R.id.cardbox).setOnClickListener(this);
		exchangeButton = view.findViewById(R.id.exchangeBtn);
		exchangeButton.setOnClickListener(this);
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		// Uses the child fragment manager, so the page fragments belong to this fragment.
		pagerAdapter = new GiftPagerAdapter(getChildFragmentManager(),getActivity());
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // The selected page index picks the tab name from giftclasses, so that array needs
                // at least as many entries as the adapter has pages.
                String[] classes = getResources().getStringArray(R.array.giftclasses);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("TabName",classes[arg0]);
				MobclickAgent.onEvent(getContext(), "GiftTab",
						map);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
		tabLayout.setupWithViewPager(viewPager);

		if (UserManager.isLoggedIn()) {
			loadFollowedGames();
		}

		return view;
	}
	
	void refreshGameList() {
		loadFollowedGames();
	}

	/**
	 * Runs the request on the calling thread. The login check is repeated because refreshGameList
	 * calls this without one. On any non-zero code the cache keeps what it already held.
	 */
	protected void loadFollowedGames() {
		if (UserManager.isLoggedIn()) {
			Response response = Requests.user_follow_game.executeGet();
			switch (response.code) {
				case 0:
					AttentionCache.saveAll(JSONUtil.toList((JSONArray) response.info, AttentionEntity.class));
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The checks are separate ifs; each view id matches at most one, and the exchange button
		// is matched by reference.
		if (v.getId() == R.id.search) {
			MobclickAgent.onEvent(getContext(), "GiftSearch");
			startActivity(new Intent(getActivity(), SearchGiftPacActivity_.class));
		}

		if (v.getId() == R.id.focuscard) {
			if (LoginChecker.checkLogin(getActivity())) {
				MobclickAgent.onEvent(getContext(), "MyGameGifting");
				startActivity(new Intent(getActivity(), AttentionGameActivity_.class));
			}
		}

		if (v.getId() == R.id.cardbox) {
			if (LoginChecker.checkLogin(getActivity())) {
				MobclickAgent.onEvent(getContext(), "MyGift");
				startActivity(new Intent(getActivity(), CardActivity_.class));
			}
		}

		if (v.getId() == R.id.closeBtn) {
			// Closes the whole host activity, not just this fragment.
			getActivity().finish();
		}

		if (v == exchangeButton) {
			if (LoginChecker.checkLogin(getActivity())) {
				startActivity(new Intent(getActivity(), ExchangeActivity.class));
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 1, 2 and 3 open the same screens as the gift box, exchange and followed-game
		// buttons; other codes and results that are not OK do nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1:
					startActivity(new Intent(getActivity(), CardActivity_.class));
					break;
				case 2:
					startActivity(new Intent(getActivity(), ExchangeActivity.class));
					break;
				case 3:
					startActivity(new Intent(getActivity(), AttentionGameActivity_.class));
					break;
				default:
					break;
			}
		}
	}
}
