/*
 * Combines a looping pager and a page indicator, both inflated from one layout, into a single
 * banner widget. The constructor registers this view as the pager's page-change listener. Each
 * pager event is passed on to an optional OnBannerChanged callback, and each selection also moves
 * the indicator and records the current index. setAdapter must run before onTopPageClicked, which
 * reads both the adapter and that index.
 */
package com.netease.iplay.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.netease.iplay.R;
import com.netease.iplay.adapter.IndexAdPagerAdapter;
import com.netease.iplay.widget.LoopViewPager;

public class BannerViewPager extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private LoopViewPager mViewPager;
    private BannerIndicator mBannerIndicator;
    private OnBannerChanged mOnBannerChanged;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before the two lookups, because both views come from the
        // banner_viewpager layout attached to this view.
        inflate(context, R.layout.banner_viewpager, this);
        mBannerIndicator = (BannerIndicator) this.findViewById(R.id.banner_indicator);
        mViewPager = (LoopViewPager) this.findViewById(R.id.pager);
        // This registration keeps the indicator in step with the pager. Setting another listener
        // on the pager elsewhere would replace it.
        mViewPager.setOnPageChangeListener(this);
    }

    public void setIndicatorBottomMargin(int bottomMargin) {
        ViewGroup.MarginLayoutParams params = (MarginLayoutParams) mBannerIndicator.getLayoutParams();
        params.bottomMargin = bottomMargin;
        mBannerIndicator.setLayoutParams(params);
    }

    public void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
        // The indicator count is taken once, when the adapter is attached. A later change in the
        // adapter's size is not picked up here.
        mBannerIndicator.setCount(adapter.getCount());
        mBannerIndicator.setCurrentItem(0);
        // With zero or one page the indicator is hidden and auto-scroll is left as it was. With
        // two or more pages the indicator is shown and auto-scroll is switched on.
        if (adapter.getCount() <= 1) {
            mBannerIndicator.setVisibility(View.GONE);
        } else {
            mBannerIndicator.setVisibility(View.VISIBLE);
            mViewPager.setAuto(true);
        }
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public PagerAdapter getAdapter() {
        return mViewPager.getAdapter();
    }

    /**
     * Holds the last position given to onPageSelected and starts at 0. onTopPageClicked uses it to
     * pick the clicked item.
     */
    private int mCurrentIndex;

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mOnBannerChanged != null) {
            mOnBannerChanged.onBannerScrollStateChanged(state);
        }


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mOnBannerChanged != null) {
            mOnBannerChanged.onBannerScrolled(position, positionOffset, positionOffsetPixels);
        }

    }

    @Override
    public void onPageSelected(int position) {
        if (mOnBannerChanged != null) {
            mOnBannerChanged.onBannerSelected(position);
        }
        mBannerIndicator.setCurrentItem(position);
        mCurrentIndex = position;

    }
    /**
     * The adapter must be an IndexAdPagerAdapter with onAdClick set, or the cast or the call
     * fails. It passes a null view and the item at mCurrentIndex.
     */
    public void onTopPageClicked(){
        ((IndexAdPagerAdapter)getAdapter()).onAdClick.OnAdClick(null,((IndexAdPagerAdapter)getAdapter()).getItem(mCurrentIndex));
    }

    public interface OnBannerChanged {
        public void onBannerSelected(int position);

        public void onBannerScrollStateChanged(int state);

        public void onBannerScrolled(int position, float positionOffset, int positionOffsetPixels);
    }

    /**
     * Null clears the callback; each forwarding method checks for null first.
     */
    public void setOnBannerChanged(OnBannerChanged onBannerChanged) {
        this.mOnBannerChanged = onBannerChanged;
    }
}
