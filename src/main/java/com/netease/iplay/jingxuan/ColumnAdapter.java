package com.netease.iplay.jingxuan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.entity.JingXuanEntity;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.widget.recyclerview.BaseRecyclerAdapter;

/**
 * 已关注栏目列表：每个栏目一行（背景图、图标、名称、更新数），数据末尾的 null 条目是“更多栏目”。
 */
public class ColumnAdapter extends BaseRecyclerAdapter<JingXuanEntity, RecyclerView.ViewHolder> {

	private static final int TYPE_COLUMN = 0;
	private static final int TYPE_MORE = 1;

	private LayoutInflater mInflater;

	public ColumnAdapter(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	public boolean isMoreItem(int position) {
		return getItem(position) == null;
	}

	@Override
	protected int getViewType(int position) {
		return isMoreItem(position) ? TYPE_MORE : TYPE_COLUMN;
	}

	@Override
	protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_MORE) {
			return new MoreHolder(mInflater.inflate(R.layout.item_jingxuan_more, parent, false));
		}
		return new ColumnHolder(mInflater.inflate(R.layout.item_jingxuan, parent, false));
	}

	@Override
	protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (!(holder instanceof ColumnHolder)) {
			return;
		}
		ColumnHolder h = (ColumnHolder) holder;
		JingXuanEntity entity = getItem(position);
		h.title.setText(entity.getTopicName());
		h.focusNum.setText(context.getString(R.string.focus_num, entity.getFollowUserCount()));
		ImageLoader.getInstance(context).loadImage(entity.getTopicIconRectangleUrl(), h.bg,
				R.drawable.jx_load_image);
		ImageLoader.getInstance(context).loadImage(entity.getNewIcon(), h.icon);
		// 更新数为 0 时隐藏角标，INVISIBLE 保留位置
		if (entity.getUpdateNum() == 0) {
			h.updateNum.setVisibility(View.INVISIBLE);
		} else {
			h.updateNum.setVisibility(View.VISIBLE);
			h.updateNum.setText("+" + entity.getUpdateNum());
		}
	}

	@Override
	protected void onItemClick(RecyclerView.ViewHolder holder, int position) {
		super.onItemClick(holder, position);
		// 点进栏目后角标清零
		JingXuanEntity entity = getItem(position);
		if (entity != null && holder instanceof ColumnHolder) {
			entity.setUpdateNum(0);
			((ColumnHolder) holder).updateNum.setVisibility(View.INVISIBLE);
		}
	}

	static class ColumnHolder extends RecyclerView.ViewHolder {
		TextView title;
		TextView focusNum;
		TextView updateNum;
		ImageView bg;
		ImageView icon;

		ColumnHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.title);
			focusNum = (TextView) itemView.findViewById(R.id.textView2);
			updateNum = (TextView) itemView.findViewById(R.id.updateNum);
			bg = (ImageView) itemView.findViewById(R.id.bgImg);
			icon = (ImageView) itemView.findViewById(R.id.icon);
		}
	}

	static class MoreHolder extends RecyclerView.ViewHolder {
		MoreHolder(View itemView) {
			super(itemView);
		}
	}
}
