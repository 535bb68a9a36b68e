package com.netease.iplay.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh list under the name the search screen binds: a CompositeRecyclerView.
 */
public class PullToRefreshRecyclerView extends CompositeRecyclerView {

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
