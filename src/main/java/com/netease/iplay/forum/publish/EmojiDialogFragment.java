/*
 * Shows an emoji picker as a paged grid over emoji groups 0 and 2: pager indexes below the group 0
 * page count belong to group 0, and the rest belong to group 2. The pager adapter slices each
 * group into pages of 12 and gives each slice to a grid fragment along with the selection
 * listener. Two radio buttons jump to the first page of each group and stay checked to match the
 * current page. A row of dots shows only the current group's pages and highlights the current one.
 */
package com.netease.iplay.forum.publish;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.netease.iplay.R;

public class EmojiDialogFragment extends Fragment {

	private ViewPager viewPager;
	/**
	 * 第一组表情页个数
	 */
	private static final int firstGroupPageCount = EmojiLayoutUtil.getPageCount(0);
	/**
	 * 第二组表情页个数
	 */
	private static final int secondGroupPageCount = EmojiLayoutUtil.getPageCount(1);
	/**
	 * 第三组表情页个数
	 */
	private static final int thirdGroupPageCount = EmojiLayoutUtil.getPageCount(2);

	/**
	 * 表情总页数：第一组+第三组
	 */
	private static final int totalPageCount = firstGroupPageCount + thirdGroupPageCount;
	private LinearLayout dotsContainer;

	private RadioButton anheiButton;
	private RadioButton tuanziButton;
	private EmojiProvider emojiProvider;

	/**
	 * Given to each grid page when the adapter creates it, so pages created earlier keep the
	 * listener they were given.
	 */
	private EmojiGridFragment.OnEmojiSelectedListener selectedListener;
	
	public void setSelectedListener(EmojiGridFragment.OnEmojiSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public static EmojiDialogFragment newInstance(){
        return new EmojiDialogFragment();
    }

	@Override
	public void onAttach(Activity activity) {
		// An activity that implements the listener replaces any listener set earlier through
		// setSelectedListener.
		if (activity instanceof EmojiGridFragment.OnEmojiSelectedListener) {
			selectedListener = (EmojiGridFragment.OnEmojiSelectedListener) activity;
		}
		super.onAttach(activity);
	}

	/**
	 * Does nothing until onCreateView has obtained the provider.
	 */
	public void refreshEmojis() {
		if (emojiProvider != null) {
			emojiProvider.refresh();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.emoji_list_layout, container, false);

		viewPager = (ViewPager) view.findViewById(R.id.view_pager);
		viewPager.setAdapter(new EmojiPagerAdapter(getChildFragmentManager()));

		anheiButton = (RadioButton) view.findViewById(R.id.anheiBtn);
		tuanziButton = (RadioButton) view.findViewById(R.id.tuanziBtn);
		dotsContainer = (LinearLayout) view.findViewById(R.id.page_dots);
		createDots();

		/**
		 * 界面两个RadioButton对应相应的表情页，
		 * 左RadioButton对应第一组表情的第一页，右RadioButton对应第三组表情的第一页
		 */
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
			@Override
			public void onPageSelected(int position) {
				// Any page index at or past the group 0 page count belongs to group 2, matching
				// the split in getItem.
				if(position < EmojiLayoutUtil.getPageCount(0)){
					anheiButton.setChecked(true);
				}else{
					tuanziButton.setChecked(true);
				}
				updateDots(position);
			}
		});
		anheiButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0, false);
			}
		});
		tuanziButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first group 2 page comes right after the last group 0 page, so its index
				// equals the group 0 page count.
				viewPager.setCurrentItem(EmojiLayoutUtil.getPageCount(0), false);
			}
		});
		emojiProvider = EmojiProvider.getInstance(getActivity());
		emojiProvider.loadEmojis(0);
		emojiProvider.loadEmojis(2);

		updateDots(0);

		return view;
	}

	@Override
	public void onDestroyView() {
		// Only view references are dropped; the provider and the listener stay for the next
		// onCreateView.
		viewPager = null;
		dotsContainer = null;
		anheiButton = null;
		tuanziButton = null;
		dotImages = null;
		super.onDestroyView();
	}

	private ImageView[] dotImages;
	private void updateDots(int position) {
		// Dot indexes are global page indexes. With 3 group 0 pages and 2 group 2 pages, position
		// 4 hides dots 0 to 2, shows dots 3 and 4, and highlights dot 4.
		if(position < firstGroupPageCount){
			for (int i = 0; i < totalPageCount; i++) {
				if(i < firstGroupPageCount)
					dotImages[i].setVisibility(View.VISIBLE);
				else
					dotImages[i].setVisibility(View.GONE);
			}
		}else{
			for (int i = 0; i < totalPageCount; i++) {
				if(i < firstGroupPageCount)
					dotImages[i].setVisibility(View.GONE);
				else
					dotImages[i].setVisibility(View.VISIBLE);
			}
		}
		for (int i = 0; i < dotImages.length; i++) {
			dotImages[i].setImageResource(position == i ? R.drawable.slidedrop1_pgbbs : R.drawable.slidedrop2_pgbbs);
		}
	}

	private void createDots() {
		// Each dot is added as a square of 10dp plus its 5dp left padding, so 15dp a side.
		int dotSize = EmojiLayoutUtil.dpToPx(getActivity(), 10F);
		int padding = EmojiLayoutUtil.dpToPx(getActivity(), 5F);

		dotImages = new ImageView[totalPageCount];

		for (int i = 0; i < dotImages.length; i++) {
			dotImages[i] = new ImageView(getActivity());
			dotImages[i].setPadding(padding, padding, padding, padding);
			dotImages[i].setImageResource(i == 0 ? R.drawable.slidedrop1_pgbbs : R.drawable.slidedrop2_pgbbs);
		}

		for (int i = 0; i < dotImages.length; i++) {
			dotsContainer.addView(dotImages[i], dotImages[i].getPaddingLeft() + dotSize, dotImages[i].getPaddingLeft() + dotSize);
		}
	}

	class EmojiPagerAdapter extends FragmentPagerAdapter {

		public EmojiPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Maps the global page to a group and a page within it. With 3 group 0 pages, position
			// 5 becomes page 2 of group 2, which is slice 24 to 36, cut to the group's emoji
			// count; a count of 30 gives that page 6 emojis.
			int group = 0;
			if(position >= EmojiLayoutUtil.getPageCount(0)){
				group = 2;
				position = position - EmojiLayoutUtil.getPageCount(0);
			}
			int from = position * 12;
			int to = from + 12;
			
			if (to > emojiProvider.getEmojiCount(group)) {
				to = emojiProvider.getEmojiCount(group);
			}
			
			// A page that starts past the end of the group gets an empty slice instead of a
			// negative length.
			if (to - from <= 0) {
				to = from;
			}
			
			EmojiGridFragment fragment = EmojiGridFragment.newInstance(emojiProvider.getEmojis(group, from, to - from));

			if (selectedListener != null) {
				fragment.setListener(selectedListener);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Group 1 pages are not in this count, and getItem maps only to groups 0 and 2.
			return totalPageCount;
		}
	}

}
