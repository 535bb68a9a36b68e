package com.netease.iplay.forum.community.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.netease.iplay.R;
import com.netease.iplay.cache.BbsColumnCache;
import com.netease.iplay.common.Logger;
import com.netease.iplay.common.UserManager;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.forum.community.map.BbsColumnEntity;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiCallback;
import com.netease.iplay.retrofit.ApiClient;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.widget.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的版块：图标、版块名和今日帖数。点击由 MyBbsFragment 的 OnItemClickListener 处理。
 * 长按拖动排序，左右滑动取消关注；结束后新的列表存进 BbsColumnCache，已登录时同步到服务器。
 */
public class BbsColumnAdapter extends BaseRecyclerAdapter<BbsColumnEntity, BbsColumnAdapter.ViewHolder> {
    private static final String TAG = BbsColumnAdapter.class.getSimpleName();
    private final MyBbsFragment fragment;

    public BbsColumnAdapter(Context context, MyBbsFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public boolean isItemDragEnabled() {
        return true;
    }

    @Override
    public void onActionStart() {
        fragment.setSortVisibility(View.GONE);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        getData().add(toPosition, getData().remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {
        getData().remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onActionEnd() {
        List<BbsColumnEntity> columns = new ArrayList<BbsColumnEntity>(getData());
        BbsColumnCache.saveColumns(columns);
        if (UserManager.isLoggedIn()) {
            String json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                    .toJson(columns, new TypeToken<List<BbsColumnEntity>>() {
                    }.getType());
            API.enqueue(ApiClient.getService().syncCollectedBbs2Server(json), new ApiCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    Logger.debug(TAG, "Saved the sorted boards on the server.");
                }

                @Override
                public void onFailure(IplayException e) {
                    Logger.error(TAG, "Saving the sorted boards failed, " + e.toString());
                }
            });
        }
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
