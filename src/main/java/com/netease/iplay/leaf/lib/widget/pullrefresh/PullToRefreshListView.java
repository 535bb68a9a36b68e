package com.netease.iplay.leaf.lib.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.netease.iplay.widget.pull_to_refresh.MyPullToRefreshListView;

/**
 * 新闻栏目的可下拉刷新 ListView：下拉刷新时上方显示“正在刷新”和上次更新时间。
 */
public class PullToRefreshListView extends MyPullToRefreshListView {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createHeaderLoadingLayout(Context context) {
        TextView header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        header.setPadding(pad, pad, pad, pad);
        header.setText("正在刷新…");
        return header;
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        super.setLastUpdatedLabel(label);
        ((TextView) getHeaderLoadingLayout()).setText("正在刷新…\n最后更新：" + label);
    }
}
