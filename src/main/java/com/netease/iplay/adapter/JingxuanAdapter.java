/*
 * Feeds a list with JingxuanData rows: setData hands over the list, getCount and getItem read it,
 * and getView inflates one of two layouts chosen by each item's type, then fills it. A TYPE_1 item
 * gets item_jingxuan_more with only its title; every other type gets item_jingxuan, and only
 * TYPE_0 also fills the number badge and background image.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.util.Util;

import java.util.ArrayList;

public class JingxuanAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<JingxuanData> mArrayList;

	public JingxuanAdapter(Context c){
		mContext = c;
	}
	
	/**
	 * Keeps the caller's list as is; must run before the list view asks for the count, since
	 * getCount reads it directly.
	 */
	public void setData(ArrayList<JingxuanData> l){
		mArrayList = l;
	
	}
	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public JingxuanData getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		// A fresh row is inflated on every call, so a badge background set for an earlier row
		// never carries over.
		if(getItemViewType(position)==JingxuanData.TYPE_1){
			v = convertView = View.inflate(mContext, R.layout.item_jingxuan_more, null);
		}else{
			v = convertView = View.inflate(mContext, R.layout.item_jingxuan, null);
		}
		TextView title = Util.get(v, R.id.title);
		title.setText(getItem(position).title);
		switch(getItemViewType(position)){
			case JingxuanData.TYPE_0:
				TextView xiexing = Util.get(v, R.id.textView2);
				// num 0 hides the badge but keeps its space; above 9, e.g. 12, it shows "12" on
				// the box2_pgrecommend background; otherwise, e.g. 5, it shows "5" on the layout's
				// own background.
				if(getItem(position).num==0){
					xiexing.setVisibility(View.INVISIBLE);
				}else{
					if(getItem(position).num>9){
						xiexing.setVisibility(View.VISIBLE);
						xiexing.setText(getItem(position).num+"");
						xiexing.setBackgroundResource(R.drawable.box2_pgrecommend);
					}else{
						xiexing.setVisibility(View.VISIBLE);
						xiexing.setText(getItem(position).num+"");
					}
				}
				RelativeLayout layout1 = Util.get(v, R.id.layout1);
				layout1.setBackgroundResource(getItem(position).image);
				break;
			default:
				break;
		}
		return convertView;
	}
	
	@Override
	public int getItemViewType(int position) {
		return getItem(position).type;
	}
	
	@Override
	public int getViewTypeCount() {
		return 6;
	}
}
