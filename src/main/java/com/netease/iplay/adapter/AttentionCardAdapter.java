/*
 * Binds a RecyclerView of cards, each row showing the card's game name, game cover image and card
 * name. Data comes from setDatas, and click handling from setOnItemClickLitener, which must be
 * called before rows are created because the listener is attached in onCreateViewHolder. Each
 * bound row stores its position as the item view's tag, and the click handler reads it back and
 * passes it to the callback.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.netease.iplay.R;
import com.netease.iplay.common.RecycleViewItemClick;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.entity.CardEntity;
import com.netease.iplay.entity.GameInfoEntity;

import java.util.List;

public class AttentionCardAdapter extends RecyclerView.Adapter<AttentionCardAdapter.ViewHolder> {

	private LayoutInflater mInflater;
	private BitmapDisplayConfig bitmapDisplayConfig;
	private BitmapUtils bitmapUtils;

	public AttentionCardAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		bitmapDisplayConfig = new BitmapDisplayConfig();
		bitmapDisplayConfig.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.defult_game180));
		bitmapDisplayConfig.setLoadingDrawable(context.getResources().getDrawable(R.drawable.defult_game180));
		bitmapUtils = ShUtil.getBitmapUtils();
	}

	private RecycleViewItemClick mOnItemClickLitener;
	private List<CardEntity> mDatas;

	public void setOnItemClickLitener(RecycleViewItemClick mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	/**
	 * Only stores the list; the caller has to notify the adapter so that rows are rebound.
	 */
	public void setDatas(List<CardEntity> datas) {
		this.mDatas = datas;
	}

	public CardEntity getItem(int position) {
		// Returns null rather than throwing when no list is set or the position is past its end.
		return mDatas != null && position < mDatas.size() ? mDatas.get(position) : null;
	}

	@Override
	public int getItemCount() {
		return mDatas != null ? mDatas.size() : 0;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = mInflater.inflate(R.layout.item_gift_package, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.imageView1 = ((ImageView) view.findViewById(R.id.imageView1));
		viewHolder.gameNameText = ((TextView) view.findViewById(R.id.gameNameText));
		viewHolder.packageNameText = ((TextView) view.findViewById(R.id.cardNameText));
		// A holder created while no listener is set never gets a click handler, even if one is set
		// later.
		if (mOnItemClickLitener != null) {
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					mOnItemClickLitener.onItemClick(v, position);
				}
			});
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		if (mDatas != null && mDatas.size() > position) {
			CardEntity card = mDatas.get(position);
			GameInfoEntity game = card.getGame();
			if (game != null) {
				viewHolder.gameNameText.setText(game.getName());
				bitmapUtils.display(viewHolder.imageView1, game.getCover_pic_url(), bitmapDisplayConfig);
			} else {
				viewHolder.gameNameText.setText("");
				viewHolder.imageView1.setImageResource(R.drawable.defult_game180);
			}
			viewHolder.packageNameText.setText(card.getCard_name());
			// The tag is refreshed on every bind, so after reuse the click handler reports the
			// row's current position.
			viewHolder.itemView.setTag(position);
		}
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView imageView1;
		TextView gameNameText;
		TextView packageNameText;

		public ViewHolder(View arg0) {
			super(arg0);
		}

	}
}
