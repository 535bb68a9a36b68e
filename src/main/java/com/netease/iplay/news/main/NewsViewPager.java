/*
 * A ViewPager that changes only how child scrolling is detected; its touch overrides pass straight
 * to the base class.
 */
package com.netease.iplay.news.main;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class NewsViewPager extends ViewPager{
	private static final String TAG = NewsViewPager.class.getSimpleName();

	
	public NewsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewsViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	// A banner never counts as a scrollable child, so it does not block the pager's drag
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// ViewPager asks canScroll about the views under the touch point before it starts its own
		// drag. Returning false here also skips the banner's children, which the base method would
		// otherwise check one by one.
		if (v instanceof ConvenientBanner) {
			return false;
		}
		return super.canScroll(v, checkV, dx, x, y);
	}

}
