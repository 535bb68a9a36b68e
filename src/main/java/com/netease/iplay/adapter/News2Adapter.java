/*
 * Renders a news list in three row layouts chosen by a per-item type: 0 is text only, 1 to 3 use a
 * big image and 4 to 6 use a small image with a reply count. getItemViewType assigns a type lazily
 * to items whose type is -1 and writes it back to the entity, so later calls return the stored
 * value. getView uses that type both to inflate a layout when nothing is recycled and to pick
 * which fields to fill. Within each image group the type decides whether a marker label or a video
 * icon shows. Titles whose docid is in the set from setReadedIds use the read color.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.entity.IndexNewsEntity;
import com.netease.iplay.util.Util;
import com.netease.iplay.util.picasso.ImageLoader;

import java.util.Set;

public class News2Adapter extends ArrayAdapter<IndexNewsEntity> {
	
	private Context mContext;
	private Set<String> readedIds = null;
	
	public News2Adapter(Context context) {
		// Resource id 0 is passed because getView inflates its own layouts.
		super(context, 0);
		mContext = context;
		// A solid color drawable serves as both the placeholder and the error image for every
		// image load.
		drawableSmall = new ColorDrawable(context.getResources().getColor(R.color.bj)); 
	}
	
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// getViewTypeCount is 7, so the list recycles views only within a type and a reused
			// convertView already has the right layout. A type outside 0 to 6 inflates nothing.
			switch (getItemViewType(position)) {
				case 0:
					convertView = View.inflate(mContext, R.layout.item_no_image_news2, null);
					break;
				case 1:
				case 2:
				case 3:
					convertView = View.inflate(mContext, R.layout.item_big_image_news2, null);
					break;
				case 4:
				case 5:
				case 6:
					convertView = View.inflate(mContext, R.layout.item_small_image_new2, null);
					break;
			}
		}
		TextView title = (TextView) Util.get(convertView, R.id.title);
		String titleStr = getItem(position).getTitle();
		TextView  image_flag = (TextView) Util.get(convertView, R.id.image_flag);
		TextView  image_flag1 = (TextView) Util.get(convertView, R.id.image_flag1);
		RelativeLayout rl = (RelativeLayout) Util.get(convertView, R.id.rl);
		getItem(position).getTAG();
		getItem(position).getUrl();
		getItem(position).getUrl_3w();
		String sub = getItem(position).getSubtitle();
		// With a subtitle, the rl container and image_flag1 show the subtitle text. Without one,
		// rl becomes INVISIBLE, which keeps its space in the row. image_flag is hidden in both
		// cases.
		if(!TextUtils.isEmpty(sub)){
			rl.setVisibility(View.VISIBLE);
			image_flag.setVisibility(View.GONE);
			image_flag1.setVisibility(View.VISIBLE);
			image_flag1.setText(sub);
		}else{
			image_flag1.setVisibility(View.GONE);
			image_flag.setVisibility(View.GONE);
			rl.setVisibility(View.INVISIBLE);

		}
		switch (getItemViewType(position)) {
			case 0:
				TextView subtitle = (TextView) Util.get(convertView, R.id.subtitle);
				subtitle.setText(getItem(position).getDigest());
				
				break;
			case 1:
			case 2:
			case 3:
				ImageView video1 = (ImageView) Util.get(convertView, R.id.video);
				ImageView image1 = (ImageView) Util.get(convertView, R.id.image);
				TextView biaozhu1 = (TextView) Util.get(convertView, R.id.biaozhu);
				image1.setVisibility(View.VISIBLE);
				// Big-image titles are cut to 12 characters and broken after the sixth. For
				// example, "ABCDEFGHIJ" becomes "ABCDEF" and "GHIJ" on two lines, while a
				// 15-character title first drops to 12 and then splits 6 and 6.
				if (!TextUtils.isEmpty(titleStr)) {
					if (titleStr.length() > 12) {
						titleStr = titleStr.substring(0, 12);
					}
					if (titleStr.length() > 6) {
						titleStr = titleStr.substring(0, 6) + "\n" + titleStr.substring(6, (titleStr.length()));
					}
				}
				// The load is skipped when the image source is empty.
				if (!TextUtils.isEmpty(getItem(position).getImgsrc())) {
					ImageLoader.getInstance(mContext).loadImage(getItem(position).getImgsrc(), image1, drawableSmall, drawableSmall);
				}
				// Types 1, 2 and 3 select no overlay, the marker label and the video icon; types
				// 4, 5 and 6 do the same in the small layout.
				if(getItem(position).getType() == 1){//普通
					biaozhu1.setVisibility(View.INVISIBLE);
					video1.setVisibility(View.INVISIBLE);
				}else if(getItem(position).getType() == 2){//标注
					video1.setVisibility(View.INVISIBLE);
					biaozhu1.setVisibility(View.VISIBLE);
				}else if(getItem(position).getType() == 3){//视频
					video1.setVisibility(View.VISIBLE);
					biaozhu1.setVisibility(View.INVISIBLE);
				}
				break;
			case 4:
			case 5:
			case 6:
				TextView sum = (TextView) Util.get(convertView, R.id.sum);
				// The reply count is shown as text.
				sum.setText(getItem(position).getReplyCount() + "");
				ImageView video2 = (ImageView) Util.get(convertView, R.id.video);
				ImageView image2 = (ImageView) Util.get(convertView, R.id.image);
				TextView biaozhu2 = (TextView) Util.get(convertView, R.id.biaozhu);
				TextView subtitle2 = (TextView) Util.get(convertView, R.id.subtitle);
				subtitle2.setText(getItem(position).getDigest());
				image2.setVisibility(View.VISIBLE);
				ImageLoader.getInstance(mContext).loadImage(getItem(position).getImgsrc(), image2, drawableSmall, drawableSmall);
				if(getItem(position).getType() == 4){//普通
					biaozhu2.setVisibility(View.INVISIBLE);
					video2.setVisibility(View.INVISIBLE);
				}else if(getItem(position).getType() == 5){//标注
					video2.setVisibility(View.INVISIBLE);
					biaozhu2.setVisibility(View.VISIBLE);
				}else if(getItem(position).getType() == 6){//视频
					video2.setVisibility(View.VISIBLE);
					biaozhu2.setVisibility(View.INVISIBLE);
				}
				
				break;
			
		}
		// Set after the switch so the truncated big-image title is used; the other types show the
		// full title.
		title.setText(titleStr);
		
		//判断是否已阅读
		if(readedIds != null && readedIds.contains(getItem(position).getDocid())) {
			// A null set marks nothing as read. Unread titles get a fixed dark gray explicitly,
			// since a recycled view may still carry the read color.
			title.setTextColor(mContext.getResources().getColor(R.color.news_list_title_readed));
		}else {
			title.setTextColor(Color.rgb(34, 34, 34));
		}
		return convertView;
		
		
	}
	
	@Override
	public int getItemViewType(int position) {
		// Only -1 is reclassified, so types 1 to 3 come only from data that already carries them.
		// An empty image, or a subtitle equal to a fixed word, gives 0 before the skip type is
		// checked, so a video without an image becomes text. Otherwise "video" gives 6, "photoset"
		// gives 5 and anything else gives 4.
		if (getItem(position).getType() == -1) {
			String sub = getItem(position).getSubtitle();
			String img = getItem(position).getImgsrc();
			if((TextUtils.isEmpty(img) || TextUtils.equals(sub, "深度") )){
				getItem(position).setType(0);//type=0文字新闻
			}else if("video".equals(getItem(position).getSkipType())){
				getItem(position).setType(6);//type=6视频新闻
			}else if("photoset".equals(getItem(position).getSkipType())){
				getItem(position).setType(5);//type=5图集新闻
			}else {
				getItem(position).setType(4);//type=4单图新闻
			}
		}
		return getItem(position).getType();
	}
	
	/**
	 * Declared here but set in the constructor, before any row is drawn.
	 */
	private Drawable drawableSmall; 
	
	
	@Override
	public int getViewTypeCount() {
		// Seven types cover the values 0 to 6; any type returned must stay below this count for
		// recycling to work.
		return 7;
	}
	
	public void setReadedIds(Set<String> ids) {
		// Kept by reference, so later changes to the set affect colors the next time rows are
		// drawn.
		readedIds = ids;
	}
	
}
