package com.netease.iplay.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.widget.ShareWidget;

/**
 * The share dialog's grid: one cell (icon and name) per platform of ShareWidget.PLATFORMS.
 */
public class ShareAdapter extends BaseAdapter {

	private static final String[] NAMES = {"易信好友", "易信朋友圈"};
	private static final int[] ICONS = {R.drawable.share_yixin, R.drawable.share_yixin_moments};

	private final Context context;

	public ShareAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return ShareWidget.PLATFORMS.length;
	}

	@Override
	public Object getItem(int position) {
		return ShareWidget.PLATFORMS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		cell.setGravity(Gravity.CENTER);
		cell.setText(NAMES[position]);
		cell.setTextColor(0xFF333333);
		cell.setCompoundDrawablesWithIntrinsicBounds(0, ICONS[position], 0, 0);
		return cell;
	}
}
