/*
 * Lists favourite forums (FavForum) as rows with a title, a drag handle and an unfollow button,
 * and one delete-mode flag decides which of the two controls a row shows. Each change to the flag
 * calls notifyDataSetChanged, so every visible row redraws in the new mode. toggleDel passes the
 * current flag to the IsShow listener and then flips it. Tapping the button removes that forum
 * from the favourites kept by IplayPrefHelper, reloads the list from there and posts a string
 * event on the default EventBus.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.netease.iplay.R;
import com.netease.iplay.entity.bbs.FavForum;
import com.netease.iplay.preferMgr.IplayPrefHelper;
import com.netease.iplay.util.Util;

import java.util.ArrayList;

public class ForumColAdapter extends BaseAdapter {

	private Context mContext;
	private boolean mShowDel = false;

	public void setShowDel(boolean isShow) {
		mShowDel = isShow;
		this.notifyDataSetChanged();
	}

	public void toggleDel() {

		// The listener gets the value from before the flip: if delete mode was off, it receives
		// false while the rows switch to showing the button.
		show.isShow(mShowDel);
		mShowDel = !mShowDel;

		this.notifyDataSetChanged();

	}

	public ForumColAdapter(Context context) {
		this.mContext = context;
	}

	private ArrayList<FavForum> mArrayList;

	public void setData(ArrayList<FavForum> list) {
		// The list is stored by reference and read directly by getCount and getItem, so setData
		// must run before the adapter is attached to a list view.
		mArrayList = list;
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public FavForum getItem(int position) {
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

		TextView title = (TextView) Util.get(convertView, R.id.title);
		// Concatenating with "" turns a null title into the text "null" instead of throwing.
		title.setText("" + this.getItem(position).getTitle());

		ImageView drag = (ImageView) Util.get(convertView, R.id.drag_handle);

		TextView del = (TextView) Util.get(convertView, R.id.del);
		del.setText("取消关注");
		// Both visibilities are set on every bind because a recycled row may still be in the other
		// mode.
		if (mShowDel) {

			del.setVisibility(View.VISIBLE);
			drag.setVisibility(View.GONE);
		} else {

			del.setVisibility(View.GONE);
			drag.setVisibility(View.VISIBLE);
		}

		del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is captured when the row is bound; the list is then reloaded from
				// preferences, so the adapter shows the stored favourites rather than an edited
				// copy of its own.
				IplayPrefHelper.removeForumFav(mContext, getItem(position));
				setData(IplayPrefHelper.getForumFav(mContext));
				notifyDataSetChanged();
				// The event is a plain String, so subscribers match on this exact text.
				EventBus.getDefault().post(
						"com.netease.iplay.EVENT_ATTENTION_BBS_CHANGE");
			}
		});

		return convertView;
	}

	public interface IsShow {
		public void isShow(boolean isShow);
	}

	private IsShow show;

	public IsShow getShow() {
		return show;
	}

	public void setShow(IsShow show) {
		this.show = show;
	}

}
