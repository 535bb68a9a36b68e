/*
 * Shows news columns as pager tabs and slides in a notice when a column reports new items. The
 * adapter builds one column fragment per tab name, pairs each position with a topic id, and gives
 * each fragment the shared listener, which calls showUpdateNum. That method plays a
 * drop-and-retract animation on updateNumView and ignores further counts while one is running. Tab
 * changes are sent to three analytics calls, and the very first resume shows a prompt that is
 * never shown again.
 */
package com.netease.iplay.news.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.statistics.StatisticsAgent;
import com.netease.iplay.R;
import com.netease.iplay.base.BasePagerFragment;
import com.netease.iplay.common.Logger;
import com.netease.iplay.constants.AppConfig;
import com.netease.iplay.prefs.PromptPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class NewsFragment extends BasePagerFragment {
	/**
	 * Set true when the notice animation starts and false when it ends or is cancelled; counts
	 * that arrive in between are dropped, not queued.
	 */
	private boolean animating = false;
	private NewsColumnFragment.OnNewItemCountListener columnListener = new NewsColumnFragment.OnNewItemCountListener() {
		@Override
		public void onNewItemCount(int count) {
			showUpdateNum(count);
		}

	};

	private void showUpdateNum(int count) {
		if (!animating) {
			updateNumView.setText(getResources().getString(R.string.updateNum, count));
			// Both animators play together, so their order comes only from the start delay: the
			// notice moves down to the tab bar's bottom edge over 1000 ms and holds there for 1000
			// ms. From 2000 ms to 3000 ms it moves back until its own bottom edge lines up with
			// the bar's bottom.
			ObjectAnimator animator = ObjectAnimator.ofFloat(updateNumView, "y", tabLayout.getBottom());
			animator.setDuration(1000);
			ObjectAnimator animator2 = ObjectAnimator.ofFloat(updateNumView, "y", tabLayout.getBottom()
					- updateNumView.getHeight());
			animator2.setStartDelay(animator.getDuration() + 1000);
			animator2.setDuration(1000);
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playTogether(animator, animator2);
			animatorSet.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {
					animating = true;
				}

				@Override
				public void onAnimationEnd(Animator animator) {
					animating = false;
				}

				@Override
				public void onAnimationCancel(Animator animator) {
					animating = false;
				}

				@Override
				public void onAnimationRepeat(Animator animator) {

				}
			});
			animatorSet.start();
		}
	}

	public NewsFragment() {
	}

	public static NewsFragment newInstance() {
		NewsFragment fragment = new NewsFragment();
		return fragment;
	}

	/**
	 * 具体的tab内容
	 */
	private class NewsPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Both arrays are indexed by tab position, but getCount uses tabNames alone, so topicIds
		 * must have at least as many entries; TEST_MODE picks between the test and formal topic id
		 * arrays.
		 */
		private String[] tabNames = getResources().getStringArray(R.array.newsclasses);
		private String[] topicIds = AppConfig.TEST_MODE ? getResources().getStringArray(R.array.topicIdsTest)
				: getResources().getStringArray(R.array.topicIdsFormal);

		public NewsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return tabNames.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabNames[position];
		}

		@Override
		public Fragment getItem(int position) {
			NewsColumnFragment fragmet = NewsColumnFragment.newInstance(topicIds[position], position);
			fragmet.setOnNewItemCountListener(columnListener);
			return fragmet;
		}

	}

	@Override
	protected FragmentPagerAdapter createPagerAdapter() {
		return new NewsPagerAdapter(getChildFragmentManager());
	}

	@Override
	protected void onTabSelected(int position) {
		// The title comes from the same position in the same array the adapter uses for its tab
		// names.
		String[] titles = getResources().getStringArray(R.array.newsclasses);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("TAB_NAMES", titles[position]);
		MobclickAgent.onEvent(getContext(), "NewsTabs", map);
		MobclickAgent.onEvent(getContext(), "NewsTabsAll", map);
		StatisticsAgent.getInstance().trackEvent("NewsTabs", titles[position], null);
	}

	@Override
	protected View getAnchorView() {
		// Uses the custom view of the second tab, so at least two tabs with custom views must
		// exist.
		return tabLayout.getTabAt(1).getCustomView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is saved before the prompt is shown, so the prompt appears on the first resume
		// only.
		if (!PromptPrefs.isNewsPromptShown()) {
			PromptPrefs.setNewsPromptShown();
			showPrompt(R.drawable.img_pgprompt_point5,
					getResources().getDimensionPixelOffset(R.dimen.prompt_focus_offset_x),
					getResources().getDimensionPixelOffset(R.dimen.prompt_focus_offset_y));
		}
	}

	@Override
	public void onDestroyView() {
		Logger.log("test", "fragment onDestryView");
		super.onDestroyView();
	}

	@Override
	public View onInitView(LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
		Logger.log("test", "fragment onInitView");
		View view = super.onInitView(inflater, container, savedInstanceState);
		updateNumView.setVisibility(View.VISIBLE);

		return view;
	}
}
