/*
 * ListView that asks an OnPullUpLoadListener for more rows and shows a LoadMoreFooter while the
 * load runs. ScrollLoadListener, installed by the constructor, calls triggerLoad. triggerLoad
 * shows the footer, sets loading and then calls onLoadMore, so a listener that finishes at once
 * still clears loading afterwards. finishLoading clears loading and makes the footer invisible.
 */
package com.netease.bugease.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * List that shows a loading footer while more data is loaded.
 * When loading finishes, call {@link #finishLoading}.
 */

public class PullUpLoadListView extends ListView {

    /**
     * Created in the field initializer, which runs before the constructor calls
     * initScrollListener.
     */
    private AbsListView.OnScrollListener onScrollListener = new ScrollLoadListener(this);
    private OnPullUpLoadListener onPullUpListener;
    boolean loading;
    private LoadMoreFooter loadingFooter;

    public PullUpLoadListView(Context context) {
        this(context, null);
    }

    public PullUpLoadListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullUpLoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    public void setOnPullUpLoadListener(OnPullUpLoadListener listener){
        onPullUpListener = listener;
    }

    public void finishLoading(boolean hasMore) {
        loading = false;
        hideFooter();
    }

    private void initScrollListener(){
        loading = false;
        this.setOnScrollListener(onScrollListener);
    }

    final void triggerLoad(){
        // Without a listener nothing happens: no footer appears and loading stays false.
        if (onPullUpListener != null) {
            showFooter();
            loading = true;
            onPullUpListener.onLoadMore();
        }
    }

    private void showFooter() {
        // The footer is created and added once; later loads reuse it.
        if (loadingFooter == null) {
            loadingFooter = new LoadMoreFooter(getContext());
            addFooterView(loadingFooter);
        }
        loadingFooter.setVisibility(View.VISIBLE);
        loadingFooter.setState(LoadMoreFooter.State.LOADING, "Loading....");
    }

    private void hideFooter() {
        if (loadingFooter != null) {
            // INVISIBLE, not GONE, so the footer row keeps its height in the list.
            loadingFooter.setVisibility(View.INVISIBLE);
        }
    }

    public static interface OnPullUpLoadListener {
        /**
         * called when loading more is triggered.
         * you can request data now.
         */
        void onLoadMore();
    }
}
