/*
 * Base for list adapters that report a row deletion through mListener, which subclasses call.
 */
package com.netease.iplay.adapter;

import android.widget.BaseAdapter;

public abstract class BaseColAdapter extends BaseAdapter {

	protected OnItemDeleteListener mListener;
	
	public void setOnItemDeleteListener(OnItemDeleteListener l) {
		mListener = l;
	}
	
	public interface OnItemDeleteListener {
		void onItemDelete(int position);
	}
}
