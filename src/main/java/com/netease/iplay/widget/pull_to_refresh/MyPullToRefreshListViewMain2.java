package com.netease.iplay.widget.pull_to_refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The news home's list: the pull-to-refresh list with scroll loading, as the root of the home's
 * pull-to-zoom view.
 */
public class MyPullToRefreshListViewMain2 extends MyPullToRefreshListView {

    public MyPullToRefreshListViewMain2(Context context) {
        super(context);
    }

    public MyPullToRefreshListViewMain2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
