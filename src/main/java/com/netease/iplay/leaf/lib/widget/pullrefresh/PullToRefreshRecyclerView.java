/*
 * Pull-to-refresh wrapper around a DragSortRecyclerView that also loads more data automatically
 * when a scroll ends at the bottom. Its own scroll listener starts a load when scroll loading is
 * on, more data remains and the last item is fully visible, then forwards every event to the
 * caller's listener. With scroll loading on, a footer loading layout is built once and added as
 * the list's footer view. It then stands in for the base footer and carries the REFRESHING, RESET
 * and NO_MORE_DATA states across startLoading, onPullUpRefreshComplete and setHasMoreData.
 */
package com.netease.iplay.leaf.lib.widget.pullrefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.netease.iplay.leaf.lib.widget.recyclerview.DragSortRecyclerView;
import com.netease.iplay.leaf.lib.widget.recyclerview.HeaderFooterRecyclerView;
import com.netease.iplay.widget.pull_to_refresh.Main2FooterLoadLayout;
import com.netease.iplay.widget.pull_to_refresh.MyHeadLoadLayout;

public class PullToRefreshRecyclerView extends PullToRefreshBase<DragSortRecyclerView> {

    private DragSortRecyclerView mRecyclerView;
    private LoadingLayout mloadMoreLayout;
    private RecyclerView.OnScrollListener mOnScrollListener;
    private RecyclerView.OnScrollListener mExternalScrollListener;

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init dereferences mRecyclerView, so createRefreshableView must already have assigned it
        // by this point.
        init();
    }

    private void init() {
        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (isScrollLoadEnabled() && hasMoreData()) {
                    // Checking SETTLING as well as IDLE lets a fling start loading before it
                    // stops.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        if (isReadyForPullUp()) {
                            startLoading();
                        }
                    }
                }
                if (mExternalScrollListener != null) {
                    mExternalScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mExternalScrollListener != null) {
                    mExternalScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        };
        // Only this internal listener is registered on the view; callers plug in through
        // setOnScrollListener, so the auto-load check is never replaced.
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        setPullLoadEnabled(true);
        setHasMoreData(true);
    }

    @Override
    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return new MyHeadLoadLayout(context);
    }

    @Override
    protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        return new Main2FooterLoadLayout(context);
    }

    public void setGrayHeader(){
        LoadingLayout h = getHeaderLoadingLayout();
        if(h!=null && h instanceof MyHeadLoadLayout){
            ((MyHeadLoadLayout) h).setGrayHeader();
        }
    }

    @Override
    protected DragSortRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        mRecyclerView = DragSortRecyclerView.getNewInstance(context);
        return mRecyclerView;
    }


    /**
     * 标记是否还有更多的数据
     */
    public void setHasMoreData(boolean hasMoreData) {
        // Passing true changes nothing here; the footer leaves NO_MORE_DATA only when
        // onPullUpRefreshComplete resets it.
        if (!hasMoreData) {
            if (mloadMoreLayout != null) {
                mloadMoreLayout.setState(ILoadingLayout.State.NO_MORE_DATA);
            }
            // With scroll loading on, this returns mloadMoreLayout itself, so the same layout is
            // set twice, which is harmless.
            LoadingLayout f = getFooterLoadingLayout();
            if(f != null)
                f.setState(ILoadingLayout.State.NO_MORE_DATA);
        }

    }

    public void setOnScrollListener(RecyclerView.OnScrollListener l) {
        mExternalScrollListener = l;
    }

    @Override
    protected void startLoading() {
        super.startLoading();

        if (mloadMoreLayout != null) {
            mloadMoreLayout.setState(ILoadingLayout.State.REFRESHING);
        }
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        if (mloadMoreLayout != null) {
            // 重置底部加载页面状态
            mloadMoreLayout.setState(ILoadingLayout.State.RESET);
        }
    }

    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        if (!(mRecyclerView instanceof HeaderFooterRecyclerView)) {
            // Scroll loading needs a footer slot inside the list, so any other view type is
            // rejected before any state changes.
            throw new IllegalStateException("Only HeaderFooterRecyclerView support scrollLoad");
        }
        if (isScrollLoadEnabled() == scrollLoadEnabled) {
            return;
        }
        super.setScrollLoadEnabled(scrollLoadEnabled);
        if (scrollLoadEnabled) {
            // The footer is created and attached once; later toggles only show or hide it.
            if (mloadMoreLayout == null) {
                mloadMoreLayout = createFooterLoadingLayout(getContext(), null);
                mRecyclerView.setFooterView(mloadMoreLayout);
            }
            mloadMoreLayout.show(true);
        } else {
            if (mloadMoreLayout != null) {
                mloadMoreLayout.show(false);
            }
        }
    }

    private boolean hasMoreData() {
        // With no footer yet created, more data is assumed.
        return mloadMoreLayout == null || mloadMoreLayout.getState() != ILoadingLayout.State.NO_MORE_DATA;
    }

    @Override
    public LoadingLayout getFooterLoadingLayout() {
        if (isScrollLoadEnabled()) {
            return mloadMoreLayout;
        }
        return super.getFooterLoadingLayout();
    }

    @Override
    protected boolean isReadyForPullDown() {
        if (mRecyclerView != null) {
            // A pull-down may start only while the first item is fully visible.
            return mRecyclerView.isFirstItemFullVisible();
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullUp() {
        if (mRecyclerView != null) {
            // Both auto-loading and pull-up depend on the last item being fully visible.
            return mRecyclerView.isLastItemFullVisible();
        }
        return false;
    }

}
