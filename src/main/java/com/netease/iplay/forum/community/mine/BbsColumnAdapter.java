package com.netease.iplay.forum.community.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.forum.community.map.BbsColumnEntity;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.widget.recyclerview.BaseRecyclerAdapter;

/**
 * 我关注的版块：图标、版块名和今日帖数。点击由 MyBbsFragment 的 OnItemClickListener 处理。
 */
public class BbsColumnAdapter extends BaseRecyclerAdapter<BbsColumnEntity, BbsColumnAdapter.ViewHolder> {
    public BbsColumnAdapter(Context context, MyBbsFragment fragment) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bbs_show, parent, false));
    }

    @Override
    protected void onBindItemViewHolder(ViewHolder holder, int position) {
        BbsColumnEntity entity = getItem(position);
        holder.title.setText(entity.getModelName());
        holder.tvCount.setText("今日 " + entity.getTodayPosts());
        ImageLoader.getInstance(context).loadImage(entity.getIconUrl(), holder.icon);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView tvCount;
        ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            tvCount = (TextView) itemView.findViewById(R.id.updateNum);
            icon = (ImageView) itemView.findViewById(R.id.icon);
        }
    }
}
