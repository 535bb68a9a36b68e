package com.netease.iplay.widget.pulltozoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.netease.iplay.widget.pull_to_refresh.MyPullToRefreshListViewMain2;

/**
 * The news home's list (a MyPullToRefreshListViewMain2) with the banner as its first, unclickable
 * row; pulling down from the top makes that row taller.
 */
public class PullToZoomPullToRefreshListViewExMain2 extends PullToZoomBase<MyPullToRefreshListViewMain2> {

    private FrameLayout mHeaderContainer;
    private int mHeaderHeight;

    public PullToZoomPullToRefreshListViewExMain2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderContainer = new FrameLayout(context);
        mHeaderContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        mHeaderView = mHeaderContainer;
        mRootView.getRefreshableView().addHeaderView(mHeaderContainer, null, false);
    }

    @Override
    protected MyPullToRefreshListViewMain2 createRootView(Context context, AttributeSet attrs) {
        return new MyPullToRefreshListViewMain2(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = mRootView.getRefreshableView();
        return listView.getFirstVisiblePosition() == 0
                && (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= 0);
    }

    @Override
    public void setZoomView(View zoomView) {
        mZoomView = zoomView;
        mHeaderContainer.removeAllViews();
        mHeaderContainer.addView(zoomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setHeaderViewSize(int width, int height) {
        mHeaderHeight = height;
        // the list's own params of its header row are kept (they mark it as a header for recycling)
        mHeaderContainer.getLayoutParams().width = width;
        setHeaderHeight(height);
    }

    @Override
    public void pullHeaderToZoom(int newScrollValue) {
        setHeaderHeight(Math.abs(newScrollValue) + mHeaderHeight);
    }

    @Override
    public void smoothScrollToTop() {
        ValueAnimator animator = ValueAnimator.ofInt(mHeaderContainer.getLayoutParams().height, mHeaderHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) mHeaderContainer.getLayoutParams();
        params.height = height;
        mHeaderContainer.setLayoutParams(params);
    }
}
