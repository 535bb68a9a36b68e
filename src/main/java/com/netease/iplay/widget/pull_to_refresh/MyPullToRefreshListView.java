package com.netease.iplay.widget.pull_to_refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.netease.iplay.leaf.lib.widget.pullrefresh.PullToRefreshBase;

/**
 * 可下拉刷新的 ListView；开启滚动加载（setScrollLoadEnabled）后，滚到最后一行且还有数据时
 * 自动回调 onPullUpToRefresh 加载下一页，直到 onPullUpRefreshComplete。
 */
public class MyPullToRefreshListView extends PullToRefreshBase<ListView> {

    private OnRefreshListener<ListView> refreshListener;
    private AbsListView.OnScrollListener scrollListener;
    private boolean scrollLoadEnabled;
    private boolean hasMoreData = true;
    private boolean scrollLoading;
    private CharSequence lastUpdatedLabel;

    public MyPullToRefreshListView(Context context) {
        super(context);
    }

    public MyPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (scrollLoadEnabled && hasMoreData && !scrollLoading && refreshListener != null
                        && view.getAdapter() != null && visibleItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    scrollLoading = true;
                    if (getFooterLoadingLayout() != null) {
                        getFooterLoadingLayout().setVisibility(View.VISIBLE);
                    }
                    refreshListener.onPullUpToRefresh(MyPullToRefreshListView.this);
                }
            }
        });
        return listView;
    }

    @Override
    protected View createFooterLoadingLayout(Context context) {
        return new MyFooterLoadLayout(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        return listView.getFirstVisiblePosition() == 0
                && (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= 0);
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView listView = getRefreshableView();
        return listView.getLastVisiblePosition() >= listView.getCount() - 1;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener<ListView> listener) {
        super.setOnRefreshListener(listener);
        refreshListener = listener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        if (getFooterLoadingLayout() instanceof MyFooterLoadLayout) {
            ((MyFooterLoadLayout) getFooterLoadingLayout()).setIsLastPage(!hasMoreData);
        }
    }

    /**
     * 上次刷新时间，下拉刷新时显示
     */
    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel = label;
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        scrollLoading = false;
    }
}
