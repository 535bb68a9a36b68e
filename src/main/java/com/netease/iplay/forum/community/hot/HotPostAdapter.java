/*
 * Binds hot-thread entities to HotPostItem rows and handles row taps. Each row is a new
 * HotPostItem wrapped in an anonymous ViewHolder, so binding and clicks cast itemView back to
 * HotPostItem, and a click reads the thread that row last showed.
 */
package com.netease.iplay.forum.community.hot;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.netease.iplay.db.ThreadHistory;
import com.netease.iplay.constants.Analytics;
import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.iplay.forum.detail.ForumThreadDetailActivity;
import com.netease.iplay.widget.recyclerview.BaseRecyclerAdapter;

public class HotPostAdapter extends BaseRecyclerAdapter<ForumThreadEntity, RecyclerView.ViewHolder> {
    public HotPostAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new HotPostItem(context)) {
        };
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HotPostItem) holder.itemView).setValue(getItem(position));
    }

    @Override
    protected void onItemClick(RecyclerView.ViewHolder holder, int position) {
        ForumThreadEntity thread = ((HotPostItem) holder.itemView).getValue();
        // History gets a clone with its subject replaced by the title; the bound entity keeps its
        // subject, which HotPostItem shows as content text, and the detail screen is opened with
        // that original.
        ForumThreadEntity t = thread.clone();
        t.setSubject(t.getTitle());
        ThreadHistory.save(t);
        Analytics.onEventWithParam("BbsIndexList", "ThreadTitle", thread.getTitle());
        ForumThreadDetailActivity.launch(context, thread, true);
    }
}
