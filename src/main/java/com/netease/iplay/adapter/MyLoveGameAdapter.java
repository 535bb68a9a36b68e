/*
 * Supplies the tiles of a drag-and-drop grid of followed games, each tile showing a game name and
 * a cover image. The grid calls getShowView and getNotShowView to get a tile's icon and its label,
 * and getShowView also resets the icon to fully opaque. setLastShowIn arms a one-shot entry
 * animation, which the next getView for the last position plays before it disarms the flag.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.netease.iplay.R;
import com.netease.iplay.entity.AttentionEntity;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.widget.MyLoveDragGrid;

public class MyLoveGameAdapter extends MyLoveDragGrid.DragDropAdapter<AttentionEntity>{
	/**
	 * One-shot flag; getView clears it as soon as the last tile has been animated.
	 */
	private boolean lastShowIn = false;
	
	//textview for the text of the game name
	private TextView tvNewsTitle;
	//imageview for the game icon
	private ImageView iconImg;
	
	//in and out animation
	protected Animation fadein;
	protected Animation slidein;
	
	//init
	public MyLoveGameAdapter(Context context) {
		super(context);
		fadein = AnimationUtils.loadAnimation(context, R.anim.my_love_fadein);
		slidein = AnimationUtils.loadAnimation(context, R.anim.my_love_slidein);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//get the game item by the position
		AttentionEntity item = getItem(position);
		//always inflate a new view for the item
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.item_my_love_games, null);
		
		
		// These fields are overwritten on every call, so after a pass they refer only to the most
		// recently bound tile.
		tvNewsTitle = (TextView) v.findViewById(R.id.text_item);
		tvNewsTitle.setText(item.getName());

		iconImg = (ImageView) v.findViewById(R.id.iconImg);
		ImageLoader.getInstance(getContext()).loadImage(item.getCover_pic_url(), iconImg, R.drawable.defult_game180);
		
		//animate the last item once when requested
		if (lastShowIn && position == getCount() - 1) {
			iconImg.startAnimation(fadein);
			tvNewsTitle.startAnimation(slidein);
			// Cleared so that rebinding the last tile later, for example on a refresh, does not
			// replay the animation.
			lastShowIn = false;
		}
		return v;
	}

	@Override
	public View getShowView(View v) {
		// Returns null when no view is given; otherwise the icon, with its alpha restored to 1.
		View iconView = null;
		if (v != null) {
			iconView = v.findViewById(R.id.iconImg);
			ViewHelper.setAlpha(iconView, 1f);
		}
		return iconView;
	}

	@Override
	public View getNotShowView(View v) {
		// Returns null when no view is given; otherwise the tile's name label.
		TextView tv = null;
		if (v != null) {
			tv = (TextView) v.findViewById(R.id.text_item);
		}
		return tv;
	}

	public void setLastShowIn(boolean lastShowIn) {
		this.lastShowIn = lastShowIn;
	}


}
