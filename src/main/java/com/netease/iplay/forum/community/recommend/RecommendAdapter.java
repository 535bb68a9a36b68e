package com.netease.iplay.forum.community.recommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.iplay.forum.community.bean.ForumBean;
import com.netease.iplay.forum.community.hot.HotPostItem;
import com.netease.iplay.widget.recyclerview.BaseRecyclerAdapter;

import java.util.List;

/**
 * 推荐帖子列表，每个帖子用 HotPostItem 卡片显示；帖子之后一行推荐版块（条目类型 2）。
 * 点击由 Fragment 的 OnItemClickListener 处理。
 */
public class RecommendAdapter extends BaseRecyclerAdapter<ForumThreadEntity, RecyclerView.ViewHolder> {
    private static final int TYPE_FORUMS = 2;
    private List<ForumBean> forumList;

    public RecommendAdapter(Context context) {
        super(context);
    }

    public void setForumList(List<ForumBean> forumList) {
        this.forumList = forumList;
        notifyDataSetChanged();
    }

    private boolean hasForums() {
        return forumList != null && !forumList.isEmpty();
    }

    @Override
    public int getItemCount() {
        return getData().size() + (hasForums() ? 1 : 0);
    }

    @Override
    protected int getViewType(int position) {
        return position < getData().size() ? 0 : TYPE_FORUMS;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FORUMS) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_recommend_forums, parent, false)) {
            };
        }
        return new RecyclerView.ViewHolder(new HotPostItem(context)) {
        };
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getViewType(position) == TYPE_FORUMS) {
            LinearLayout forums = (LinearLayout) holder.itemView.findViewById(R.id.forums);
            forums.removeAllViews();
            for (ForumBean forum : forumList) {
                TextView name = (TextView) LayoutInflater.from(context)
                        .inflate(R.layout.item_recommend_forum, forums, false);
                name.setText(forum.getName());
                forums.addView(name);
            }
            return;
        }
        ((HotPostItem) holder.itemView).setValue(getItem(position));
    }
}
