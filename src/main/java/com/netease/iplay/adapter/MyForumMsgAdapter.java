/*
 * Binds a list of forum notices to list rows. Each row shows the author's avatar, fetched by
 * author id, and the author name, or a fixed fallback label when the name is empty. It also shows
 * how long ago the notice was posted, the note's HTML flattened to plain text on one line, and an
 * optional subject line. setData must be called before the list asks for rows, and it does not
 * redraw by itself.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.entity.bbs.NoteEntity;
import com.netease.iplay.util.TimeUtil;
import com.netease.iplay.util.Util;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.widget.ScaleAllImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyForumMsgAdapter extends BaseAdapter {

	/**
	 * Stays null until setData runs, so getCount and getItem must not be reached before then.
	 */
	private ArrayList<NoteEntity> mArrayList;
	private Context mContext;
	private boolean mShowDel = false;

	public MyForumMsgAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public void setData(ArrayList<NoteEntity> arrayList) {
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
		// Reads the list directly, so a null list (no setData yet) cannot be counted.
		return mArrayList.size();
	}

	@Override
	public NoteEntity getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_forummsg, null);
		}

		ScaleAllImageView imgmsg = (ScaleAllImageView) Util.get(convertView, R.id.imgMsg);
		String icon = "http://bbs.example/avatar.php?uid="
				+ getItem(position).getAuthorid() + "&size=middle";
		ImageLoader.getInstance(mContext).loadImage(icon, imgmsg,
				R.drawable.noavatar_big);

		TextView name = (TextView) Util.get(convertView, R.id.Name);
		TextView time = (TextView) Util.get(convertView, R.id.Time);
		TextView msg = (TextView) Util.get(convertView, R.id.Msg);
		TextView subject = (TextView) Util.get(convertView, R.id.subject);
		if (TextUtils.isEmpty(getItem(position).getAuthor())) {
			name.setText("未知用户");
		} else {
			name.setText(getItem(position).getAuthor() + "");
		}
		// The dateline is a string of seconds, scaled by 1000 into milliseconds for Date; for
		// example "1400000000" gives 1400000000000 ms. A non-numeric string makes parseLong throw.
		Date date = new Date(Long.parseLong(getItem(position).getDateline()) * 1000);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		time.setText(TimeUtil.getTimeDifferenre(sdf.format(date)) + "前");
		String sss = Html
				.fromHtml(getItem(position).getNote()).toString();
		// Strips a fixed word, then every carriage return, line feed, full-width space and ASCII
		// space, so the note always renders as one unbroken line of text.
		String ss = sss.replace("查看", "").replaceAll("\r", "").replaceAll("\n", "").replaceAll("\r\n", "").replaceAll("\n\r", "").replaceAll("　", "").replaceAll(" ", "");
		msg.setText("" + ss);
		// Both branches set visibility explicitly because a recycled row may still carry the other
		// state from its previous item.
		if (getItem(position).getNotevar() == null) {
			subject.setVisibility(View.GONE);
		} else {
			subject.setText("主题："+getItem(position).getNotevar().getSubject());
			subject.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
