/*
 * Lists favorite news articles by title, with a delete button on each row that shows while delete
 * mode is on. setShowDel and toggleDel switch the mode and redraw the list. In normal mode the
 * delete label is shifted right by its width and hidden. Clicking delete removes the article's
 * docid from the stored favorites, reloads the list from storage, redraws it and passes the new
 * size to the inherited mListener.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.netease.iplay.R;
import com.netease.iplay.entity.FavNewsEntity;
import com.netease.iplay.preferMgr.IplayPrefHelper;
import com.netease.iplay.util.Util;

import java.util.ArrayList;

public class NewsColAdapter extends BaseColAdapter {

	private Context mContext;
	private ArrayList<FavNewsEntity> mArrayList;
	private boolean mShowDel = false;

	public NewsColAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public void setData(ArrayList<FavNewsEntity> arrayList) {
		mArrayList = arrayList;
	}

	public void setShowDel(boolean showDel) {
		mShowDel = showDel;
		this.notifyDataSetChanged();
	}

	public void toggleDel() {
		mShowDel = !mShowDel;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Requires setData first, because the list is read directly.
		return mArrayList.size();
	}

	@Override
	public FavNewsEntity getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_article, null);
		}

		RelativeLayout itemlayout = (RelativeLayout) Util.get(convertView,
				R.id.item_layout);
		TextView title = (TextView) Util.get(convertView, R.id.title);
		title.setText("" + getItem(position).title);

		TextView del = (TextView) Util.get(convertView, R.id.del);
		ImageView iv_drag_handle = (ImageView) Util.get(convertView,
				R.id.drag_handle);
		// This list never shows the drag handle.
		iv_drag_handle.setVisibility(View.GONE);

		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		del.measure(w, h);

		// The label's current width is the offset used to push it out of view when delete mode is
		// off.
		int width = del.getWidth();

		if (mShowDel == true) {
			del.setText("删除");
			ViewHelper.setTranslationX(itemlayout, 0);
			ViewHelper.setTranslationX(del, 0);
			del.setVisibility(View.VISIBLE);

		} else {
			ViewHelper.setTranslationX(itemlayout, 0);
			ViewHelper.setTranslationX(del, width);
			del.setVisibility(View.INVISIBLE);
		}

		// A new listener is set on every bind and captures the row's position at bind time.
		del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IplayPrefHelper.removeNewsFav(mContext, getItem(position).docid);
				// Reloading from storage, rather than removing locally, keeps the adapter matching
				// the saved favorites.
				ArrayList<FavNewsEntity> list = IplayPrefHelper.getNewsFav(mContext);
				setData(list);
				notifyDataSetChanged();
				if(mListener!=null){
					mListener.onItemDelete(list.size());
				}
			}
		});

		return convertView;
	}

}
