/*
 * Feeds a cover-flow gallery of gift cards that seems endless. getCount reports Integer.MAX_VALUE
 * once data is set, getItem wraps the position with a modulo, and getShowCount gives the real
 * number of cards. Each item shows the card image, the game name and cover, the card name and a
 * circular progress bar filled from the card's percent. Views are reused through a ViewHolder kept
 * in the view tag. The last bound holder also stays in a field, which the Handler updates with a
 * progress value.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.entity.CardEntity;
import com.netease.iplay.entity.GameInfoEntity;
import com.netease.iplay.leaf.lib.widget.CircleImageView;
import com.netease.iplay.leaf.lib.widget.gallery.FancyCoverFlow;
import com.netease.iplay.leaf.lib.widget.gallery.FancyCoverFlowAdapter;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.widget.CircleProgressBarView;

import java.util.List;

public class MyPagerAdapter extends FancyCoverFlowAdapter {

	private Context context;
	private FancyCoverFlow.LayoutParams ly;
	private List<CardEntity> datas ;

	
	
	public MyPagerAdapter(Context context, float density) {
		this.context = context;
		// Item size is 200 by 270 units scaled by screen density; for example, density 2.0 gives
		// 400 by 540 pixels.
		this.ly = new FancyCoverFlow.LayoutParams((int) (200*density),
				(int) (270 * density));
	}


	public int getShowCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public int getCount() {
		// Reports 0 until setDatas is called, so the gallery stays empty before that.
		return datas == null ? 0 : Integer.MAX_VALUE;
	}

	public void setDatas(List<CardEntity> data) {
		this.datas = data;
	}

	@Override
	public CardEntity getItem(int position) {

		// Maps the huge virtual position back onto the real list; with 5 cards, position 12 gives
		// index 2.
		return datas != null ? datas.get(position % datas.size()) : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Shared across binds and overwritten each time, so it always points at the holder bound last.
	 */
	private ViewHolder viewHolder = null;

	@Override
	public View getCoverFlowItem(int position, View reuseableView,
			ViewGroup viewGroup) {

		if (reuseableView == null) {
			reuseableView = LayoutInflater.from(context).inflate(R.layout.item_index_gift_middle, null);
			reuseableView.setLayoutParams(ly);
			viewHolder = new ViewHolder();
			viewHolder.imageView1 = (ImageView) reuseableView
					.findViewById(R.id.imageView1);
			viewHolder.gameNameText = (TextView) reuseableView
					.findViewById(R.id.gameNameText);
			viewHolder.packageNameText = (TextView) reuseableView
					.findViewById(R.id.cardNameText);

			viewHolder.progressbar = (CircleProgressBarView) reuseableView
					.findViewById(R.id.progressbar);
			viewHolder.percentText = (TextView) reuseableView
					.findViewById(R.id.percentText);
			viewHolder.imageView2 = (CircleImageView) reuseableView
					.findViewById(R.id.imageView2);
			// A maximum of 100 lets the percent value be used as the progress directly.
			viewHolder.progressbar.setMax(100);

			reuseableView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) reuseableView.getTag();
		}

		CardEntity data = getItem(position);


		// The card image goes into imageView1, with the default game drawable as placeholder.
		ImageLoader.getInstance(context).loadImage( data.getImg(), viewHolder.imageView1, R.drawable.defult_game180);

		if (data != null) {
			GameInfoEntity infoEntity=data.getGame();
			if(infoEntity!=null){
				viewHolder.gameNameText.setText(infoEntity.getName());
				// When a game is present, its cover is loaded into the circle image imageView2.
				ImageLoader.getInstance(context).loadImage(infoEntity.getCover_pic_url(), viewHolder.imageView2, R.drawable.defult_game180);
			}else{
				// Clears the name and resets the cover because this holder may be recycled from a
				// card that had a game.
				viewHolder.gameNameText.setText("");
				viewHolder.imageView2.setImageResource(R.drawable.defult_game180);
			}
			viewHolder.packageNameText.setText(data.getCard_name());

			// The percent is turned into text and parsed back to an int for the bar. percentText
			// is hidden in both branches.
			if (!TextUtils.isEmpty(data.getPercent() + "")) {
				viewHolder.progressbar.setVisibility(View.VISIBLE);
				viewHolder.percentText.setVisibility(View.GONE);
				String percent = data.getPercent() + "";
				viewHolder.progressbar
						.setProgress(Integer.parseInt(percent));
			} else {
				viewHolder.progressbar.setVisibility(View.GONE);
				viewHolder.percentText.setVisibility(View.GONE);
			}
		}

		return reuseableView;

	}

	public static class ViewHolder {
		CircleImageView imageView2;
		ImageView imageView1;
		TextView gameNameText;
		TextView packageNameText;

		CircleProgressBarView progressbar;
		TextView percentText;
	}

	/**
	 * Bound to the looper of the thread that builds the adapter. Each message's what value becomes
	 * the progress of the last bound holder, so at least one item must have been bound first.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			viewHolder.progressbar.setProgress(msg.what);
		}
	};

}
