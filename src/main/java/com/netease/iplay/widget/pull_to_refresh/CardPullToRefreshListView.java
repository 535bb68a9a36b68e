package com.netease.iplay.widget.pull_to_refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh list of the gift and message pages, with scroll loading.
 */
public class CardPullToRefreshListView extends MyPullToRefreshListView {

    public CardPullToRefreshListView(Context context) {
        super(context);
    }

    public CardPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
