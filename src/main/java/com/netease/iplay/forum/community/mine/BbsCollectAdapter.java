package com.netease.iplay.forum.community.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.cache.BbsColumnCache;
import com.netease.iplay.forum.community.map.BbsColumnEntity;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.widget.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 还没有关注版块时的推荐版块，每行一个关注按钮；关注的版块存进 BbsColumnCache，下拉刷新后
 * 成为我的版块。列表最后一项为 null，显示为“更多版块”。
 */
public class BbsCollectAdapter extends BaseRecyclerAdapter<BbsColumnEntity, RecyclerView.ViewHolder> {
    private static final int TYPE_MORE = 1;

    private final List<BbsColumnEntity> collected = new ArrayList<>();
    private CollectEmptyListener collectEmptyListener;

    public interface CollectEmptyListener {
        /**
         * hasCollected: 这个列表里已关注了版块
         */
        void onStateChanged(boolean hasCollected);
    }

    public BbsCollectAdapter(Context context) {
        super(context);
    }

    public void setCollectEmptyListener(CollectEmptyListener listener) {
        this.collectEmptyListener = listener;
    }

    /**
     * state：这个列表里已关注的版块数，0 表示重新开始、都未关注
     */
    public void setState(int state) {
        if (state == 0) {
            collected.clear();
            notifyDataSetChanged();
            if (collectEmptyListener != null) {
                collectEmptyListener.onStateChanged(false);
            }
        }
    }

    @Override
    protected int getViewType(int position) {
        return getItem(position) == null ? TYPE_MORE : 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_MORE) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_bbs_more, parent, false)) {
            };
        }
        return new ViewHolder(inflater.inflate(R.layout.bbs_add_item, parent, false));
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof ViewHolder)) {
            return;
        }
        final ViewHolder holder = (ViewHolder) viewHolder;
        final BbsColumnEntity entity = getItem(position);
        ImageLoader.getInstance(context).loadImage(entity.getIconUrl(), holder.ivBg, R.drawable.jx_load_image);
        holder.tvTitle.setText(entity.getModelName());
        holder.focusNum.setText(entity.getModelDesc());
        adjustCollectBtn(holder, indexOf(entity) >= 0);
        holder.collectArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = indexOf(entity);
                if (index >= 0) {
                    collected.remove(index);
                } else {
                    collected.add(entity);
                }
                BbsColumnCache.saveColumns(collected);
                adjustCollectBtn(holder, index < 0);
                if (collectEmptyListener != null) {
                    collectEmptyListener.onStateChanged(!collected.isEmpty());
                }
            }
        });
    }

    private int indexOf(BbsColumnEntity entity) {
        for (int i = 0; i < collected.size(); i++) {
            if (collected.get(i).getFid() == entity.getFid()) {
                return i;
            }
        }
        return -1;
    }

    private void adjustCollectBtn(ViewHolder holder, boolean hasCollected) {
        if (hasCollected) {
            holder.collectArea.setBackgroundResource(R.drawable.btn_pgbbs_followed);
            holder.ivColl.setText(R.string.action_focused);
        } else {
            holder.collectArea.setBackgroundResource(R.drawable.forum_detail_focus);
            holder.ivColl.setText(R.string.action_do_focus);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivBg;
        TextView tvTitle;
        TextView focusNum;
        View collectArea;
        TextView ivColl;

        public ViewHolder(View itemView) {
            super(itemView);
            ivBg = (ImageView) itemView.findViewById(R.id.bgImg);
            tvTitle = (TextView) itemView.findViewById(R.id.title);
            ivColl = (TextView) itemView.findViewById(R.id.ivColl);
            focusNum = (TextView) itemView.findViewById(R.id.focusNum);
            collectArea = itemView.findViewById(R.id.collectArea);
        }
    }
}
