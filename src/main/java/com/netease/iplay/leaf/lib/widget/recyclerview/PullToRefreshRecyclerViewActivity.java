/*
 * Demo screen for PullToRefreshRecyclerView that shows a header and a list of letters and shows
 * each tapped item in a toast. Scroll-triggered loading replaces pull-up loading. After a
 * one-second delay, pulling down reloads the original letters. Reaching the end appends another
 * copy of them. Each delayed callback first ends the matching refresh state on the view, then
 * swaps the adapter data and notifies the list.
 */
package com.netease.iplay.leaf.lib.widget.recyclerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.iplay.R;
import com.netease.iplay.leaf.lib.widget.pullrefresh.PullToRefreshBase;
import com.netease.iplay.leaf.lib.widget.pullrefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PullToRefreshRecyclerViewActivity extends Activity {

    PullToRefreshRecyclerView mPullToRefreshView;
    HeaderFooterRecyclerView mRecyclerView;
    private RecyclerAdapter mAdapter;
    private List<String> mDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pull_refresh_recyclerview);
        mPullToRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.recyclerView);
        // Scroll loading must be enabled on a HeaderFooterRecyclerView, or the view throws
        // IllegalStateException.
        mPullToRefreshView.setScrollLoadEnabled(true);
        // With pull loading off, more items load only from the scroll listener when the last item
        // comes fully into view.
        mPullToRefreshView.setPullLoadEnabled(false);
        mPullToRefreshView.setHasMoreData(true);
        // The refreshable view is used as a HeaderFooterRecyclerView, which provides setHeaderView
        // and the footer that scroll loading relies on.
        mRecyclerView = mPullToRefreshView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        TextView header = new TextView(this);
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                300));
        header.setBackgroundDrawable(new ColorDrawable(0xFF00FF00));
        header.setTextColor(0xFFFF0000);
        header.setText("I'm Header");
        mRecyclerView.setHeaderView(header);
        mAdapter = new RecyclerAdapter(this);

        // Arrays.asList yields a fixed-size list of 14 strings, so the load-more path copies it
        // into a new ArrayList instead of adding to it.
        mDataList = Arrays.asList("A B C D E F G H I J K L M I".split(" "));
        mAdapter.setData(mDataList);
        // One toast is reused, so quick taps replace its text instead of queueing several toasts.
        final Toast toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        mAdapter.setOnItemClickListener(new HeaderFooterRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View itemView) {
                String item = mAdapter.getItem(position);
                toast.setText(item);
                toast.show();
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<DragSortRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<DragSortRecyclerView> refreshView) {
                // A Handler created here posts to the main thread, so the view and adapter updates
                // inside run there; the one-second delay stands in for a fetch.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        mPullToRefreshView.onPullDownRefreshComplete();
                        mAdapter.setData(mDataList);
                        mAdapter.notifyDataSetChanged();
                    }
                }, 1000);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<DragSortRecyclerView> refreshView) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // The footer is reset first, then the new items are added; for example, 14
                        // current items plus 14 more gives 28.
                        mPullToRefreshView.onPullUpRefreshComplete();
                        List<String> data = new ArrayList<>();
                        data.addAll(mAdapter.getData());
                        data.addAll(mDataList);
                        mAdapter.setData(data);
                        mAdapter.notifyDataSetChanged();
                    }
                }, 1000);
            }
        });

    }

    /**
     * Adapter that shows each string as a full-width, 200-pixel-tall row with white text on black.
     */
    private class RecyclerAdapter extends HeaderFooterRecyclerViewAdapter<String,
            RecyclerAdapter.ViewHolder> {


        public RecyclerAdapter(Context context) {
            super(context);
        }

        @Override
        protected ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            tv.setBackgroundDrawable(new ColorDrawable(0xFF000000));
            tv.setTextColor(0xFFFFFFFF);
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    200));
            return new ViewHolder(tv);
        }

        @Override
        protected void onBindItemViewHolder(ViewHolder holder, int position) {
            holder.textView.setText(getItem(position));
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            TextView textView;

            public ViewHolder(View itemView) {
                super(itemView);
                // The item view is the TextView itself, so no child lookup is needed.
                textView = (TextView) itemView;
            }
        }
    }

}
