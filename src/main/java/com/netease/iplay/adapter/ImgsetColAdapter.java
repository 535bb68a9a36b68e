/*
 * Lists saved image-set favourites. Each row shows a title, a picture count and a cover image, and
 * has a delete button that slides in when delete mode is on. setData supplies the list by
 * reference. setShowDel and toggleDel flip the mode and rebind every visible row. Tapping delete
 * removes the favourite from preferences and then reports the position to the listener inherited
 * from BaseColAdapter. The adapter never removes the entry from its own list.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.netease.iplay.R;
import com.netease.iplay.entity.FavImgSetEntity;
import com.netease.iplay.preferMgr.IplayPrefHelper;
import com.netease.iplay.util.Util;
import com.netease.iplay.util.picasso.ImageLoader;

import java.util.ArrayList;

public class ImgsetColAdapter extends BaseColAdapter{
	private ArrayList<FavImgSetEntity> mArrayList;
	private boolean mShowDel =false;
	private Context mContext;
	
	public ImgsetColAdapter(Context context) {
		mContext = context;
	}

	/**
	 * getCount reads this list directly, so it must be set before the adapter is attached.
	 */
	public void setData(ArrayList<FavImgSetEntity> list ){
		mArrayList = list;
	}
	
	public void setShowDel(boolean showDel) {
		mShowDel = showDel;
		notifyDataSetChanged();
	}

	public void toggleDel() {
		// Rebinding every row makes every visible item slide to the new mode.
		mShowDel = !mShowDel;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public FavImgSetEntity getItem(int position) {
		return mArrayList.get(position);
	}

	public String getItemTitle(int position) {
		return mArrayList.get(position).title;
	}
	public int getItemNum(int position) {
		return mArrayList.get(position).picNum;
	}
	public String getItemImg(int position) {
		return mArrayList.get(position).coverPic;
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_imageset, null);
		}
		RelativeLayout itemlayout = Util.get(convertView, R.id.item_layout);
		TextView title=Util.get(convertView, R.id.title);
		TextView num = Util.get(convertView, R.id.num);
		ImageView img = Util.get(convertView, R.id.img);
		
		// An empty or null title falls back to a fixed label, so the row is never blank.
		if (!TextUtils.isEmpty(getItemTitle(position))) {
			title.setText(""+getItemTitle(position));
		}else {
			title.setText("图集");
		}
		num.setText(""+getItemNum(position));
		if (!TextUtils.isEmpty(getItemImg(position))) {
			 ImageLoader.getInstance(mContext).loadImage(getItemImg(position), img, R.drawable.deffult_news_small);
		}else {
			img.setImageResource(R.drawable.deffult_news_small);
		}
		
		TextView del = Util.get(convertView, R.id.del);
		// Measuring with UNSPECIFIED gives the button's natural width even while it is invisible.
		// If that width is 60px, delete mode moves the row content to -60 and the button to 0.
		// Otherwise the content sits at 0 and the button is pushed 60px off to the right.
		int w=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		del.measure(w, w);
		int width =del.getMeasuredWidth();
		if (mShowDel) {
			ViewHelper.setTranslationX(itemlayout, -width);
			ViewHelper.setTranslationX(del, 0);
			del.setVisibility(View.VISIBLE);
		}else {
			ViewHelper.setTranslationX(itemlayout, 0);
			ViewHelper.setTranslationX(del, width);
			del.setVisibility(View.INVISIBLE);
		}
		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener captures this bind's final position, and a new listener is set on
				// every bind, so a recycled row deletes its current item.
				IplayPrefHelper.removeImgsetFav(mContext, getItem(position).picSetId);
				if (mListener!=null) {
					mListener.onItemDelete(position);
				}
			}
		});
		return convertView;
	}

}
