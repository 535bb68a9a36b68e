/*
 * Backs a list of MeData rows: setData stores the list, and getView inflates item_me2 anew for
 * each row, sets the title, then uses the item's type to decide which of the subtitle, flag and
 * icon views show. Type 0 shows the subtitle, type 1 shows the flag text and hides the icon, type
 * 2 leaves only the title visible; other types keep the layout's defaults.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.util.Util;

import java.util.ArrayList;

public class Me2Adapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<MeData> mArrayList;

	public Me2Adapter(Context c){
		mContext = c;
	}
	
	/**
	 * Must be called before the list asks for the count, since getCount reads this list directly.
	 */
	public void setData(ArrayList<MeData> l){
		mArrayList = l;
	
	}
	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public MeData getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView = View.inflate(mContext, R.layout.item_me2, null);
		TextView t = Util.get(v, R.id.title);
		t.setText(getItem(position).title);
		TextView s = Util.get(v, R.id.subtitle);
		TextView f = Util.get(v, R.id.flag);
		ImageView i = Util.get(v, R.id.imageView1);
		switch(getItemViewType(position)){
			case 0:
				s.setVisibility(View.VISIBLE);
				s.setText(getItem(position).subtitle);
				f.setVisibility(View.GONE);
				break;
			case 1:
				i.setVisibility(View.INVISIBLE);
				s.setVisibility(View.GONE);
				f.setVisibility(View.VISIBLE);
				f.setText(getItem(position).flag);
				break;
			case 2:
				i.setVisibility(View.INVISIBLE);
				s.setVisibility(View.INVISIBLE);
				f.setVisibility(View.INVISIBLE);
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
