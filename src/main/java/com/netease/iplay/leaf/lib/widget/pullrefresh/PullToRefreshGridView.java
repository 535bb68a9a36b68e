package com.netease.iplay.leaf.lib.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that is pulled down to refresh and up for its next page, while it has more.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    private boolean hasMoreData = true;

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        return new GridView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        GridView grid = getRefreshableView();
        return grid.getFirstVisiblePosition() == 0
                && (grid.getChildCount() == 0 || grid.getChildAt(0).getTop() >= 0);
    }

    @Override
    protected boolean isReadyForPullUp() {
        GridView grid = getRefreshableView();
        return hasMoreData && grid.getLastVisiblePosition() >= grid.getCount() - 1;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }
}
