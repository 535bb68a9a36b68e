package com.netease.iplay.widget.pull_to_refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.netease.iplay.leaf.lib.widget.pullrefresh.PullToRefreshBase;
import com.netease.iplay.widget.ObserableWebView;

/**
 * 帖子详情的 WebView：顶部下拉加载上一页，底部上拉加载下一页。
 */
public class MyPullToRefreshWebViewThreadDetail extends PullToRefreshBase<ObserableWebView> {

    public MyPullToRefreshWebViewThreadDetail(Context context) {
        super(context);
    }

    public MyPullToRefreshWebViewThreadDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ObserableWebView createRefreshableView(Context context, AttributeSet attrs) {
        return new ObserableWebView(context);
    }

    @Override
    protected View createFooterLoadingLayout(Context context) {
        return new MyFooterLoadLayout(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        ObserableWebView webView = getRefreshableView();
        float contentHeight = webView.getContentHeight() * webView.getResources().getDisplayMetrics().density;
        return webView.getScrollY() + webView.getHeight() >= contentHeight - 1;
    }

    public void onPullUpLoadComplete() {
        onPullUpRefreshComplete();
    }
}
