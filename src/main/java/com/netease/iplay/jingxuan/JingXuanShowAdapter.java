/*
 * Shows a list of CollCateEntity topics in a drag-sortable RecyclerView. Each row shows the topic
 * name, a background image, an icon and an update badge. Drag and swipe callbacks hand off to the
 * base adapter's moveItem and removeItem. A click clears the entity's update count, so the badge
 * stays hidden on later binds.
 */
package com.netease.iplay.jingxuan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.entity.CollCateEntity;
import com.netease.iplay.leaf.lib.widget.recyclerview.DragSortRecyclerViewAdapter;
import com.netease.iplay.util.picasso.ImageLoader;

public class JingXuanShowAdapter extends DragSortRecyclerViewAdapter<CollCateEntity,
		JingXuanShowAdapter.ViewHolder> {

	private LayoutInflater mInflater;

	@Override
	public void onMove(int fromPosition, int toPosition) {
		moveItem(fromPosition, toPosition);
	}

	@Override
	public void onSwiped(int position) {
		removeItem(position);
	}

	@Override
	public void onMoveStart() {

	}

	@Override
	public void onMoveEnd() {

	}

	public JingXuanShowAdapter(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	protected ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
		// only so the row's layout params resolve.
		final View view = mInflater.inflate(R.layout.item_jingxuan, parent,
				false);
		final ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	@Override
	protected void onBindItemViewHolder(ViewHolder holder, int position) {
		CollCateEntity entity = this.getItem(position);
		holder.title.setText(entity.getTopicName());
		// The background load passes a placeholder drawable to show until the image arrives; the
		// icon load below passes none.
		ImageLoader.getInstance(mContext)
				.loadImage(
						"http://img.cdn.example/game/app/choice/pic720/new/"
								+ entity.getTopicIconName() + ".png", holder.bg,
						R.drawable.jx_load_image);
		ImageLoader
				.getInstance(mContext)
				.loadImage(
						"http://img.cdn.example/game/app/choice/pic720/icon/icon_"
								+ entity.getTopicIconName() + ".png",
						holder.icon);
		// INVISIBLE rather than GONE keeps the badge's space in the row. The else branch must
		// restore visibility because a recycled holder may still have the badge hidden; e.g. a
		// count of 3 shows "+3".
		if (entity.getUpdateNum() == 0) {
			holder.tvCount.setVisibility(View.INVISIBLE);
		} else {
			holder.tvCount.setVisibility(View.VISIBLE);
			holder.tvCount.setText("+" + entity.getUpdateNum());
		}
	}

	@Override
	protected void onItemClick(ViewHolder holder, int position) {
		super.onItemClick(holder, position);
		// Zeroing the entity, not just the view, keeps the badge hidden when this row is rebound
		// later; the view is hidden directly so the change shows without a rebind.
		this.getItem(position).setUpdateNum(0);
		holder.tvCount.setVisibility(View.INVISIBLE);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		TextView title;
		TextView tvCount;
		ImageView bg;
		ImageView icon;

		public ViewHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.title);
			tvCount = (TextView) itemView.findViewById(R.id.updateNum);
			bg = (ImageView) itemView.findViewById(R.id.bgImg);
			icon = (ImageView) itemView.findViewById(R.id.icon);
		}
	}

}
