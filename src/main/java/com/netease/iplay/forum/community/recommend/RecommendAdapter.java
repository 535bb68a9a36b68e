package com.netease.iplay.forum.community.recommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.iplay.forum.community.hot.HotPostItem;
import com.netease.iplay.widget.recyclerview.BaseRecyclerAdapter;

/**
 * 推荐帖子列表，每个帖子用 HotPostItem 卡片显示。点击由 Fragment 的 OnItemClickListener 处理。
 */
public class RecommendAdapter extends BaseRecyclerAdapter<ForumThreadEntity, RecyclerView.ViewHolder> {

    public RecommendAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new HotPostItem(context)) {
        };
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HotPostItem) holder.itemView).setValue(getItem(position));
    }
}
