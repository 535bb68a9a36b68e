/*
 * Scroll listener for PullUpLoadListView that asks it to load more once the last item is on screen
 * and no load is already running.
 */
package com.netease.bugease.view;

import android.widget.AbsListView;

class ScrollLoadListener implements AbsListView.OnScrollListener {

    final PullUpLoadListView listView;

    ScrollLoadListener(PullUpLoadListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (isAtBottom(firstVisibleItem, visibleItemCount, totalItemCount)) {
            listView.triggerLoad();
        }
    }

    private boolean isAtBottom(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the visible range reaches the end, for example first 10 plus visible 5 equals
        // total 15. An empty list (0 + 0 == 0) also counts.
        boolean end = firstVisibleItem + visibleItemCount == totalItemCount;
        return !listView.loading && end;
    }
}
