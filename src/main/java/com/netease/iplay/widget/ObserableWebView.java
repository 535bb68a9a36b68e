package com.netease.iplay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可以监听滚动的 WebView
 */
public class ObserableWebView extends WebView {

    public interface OnScrollChangedCallback {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedCallback mOnScrollChangedCallback;

    public ObserableWebView(Context context) {
        super(context);
    }

    public ObserableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        mOnScrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
