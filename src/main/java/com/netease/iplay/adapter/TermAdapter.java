/*
 * Renders each TermEntity as a list row with three parts: a heading built from its sequence
 * number, a status label and color chosen by its time status, and an optional badge chosen by its
 * gotten status. Rows are recycled through a ViewHolder kept in the view tag, so a branch that
 * writes a view must also reset what an earlier row may have set there.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.entity.TermEntity;
import com.netease.iplay.util.IntToCN;

public class TermAdapter extends ArrayAdapter<TermEntity> {

	/**
	 * Time-status codes compared against getTime_status(). 500 shows the begin time, and 501 and
	 * 502 show fixed labels.
	 */
	final int DISPLAY_BEGIN_TIME = 500;
	final int RUNNING = 501;
	final int ENDED = 502;
	final int EMPTY = 510;
	/**
	 * Gotten-status codes compared against getGotten_status(). EMPTY hides statusInfo, and the
	 * other two show it with their own text.
	 */
	final int LINGHAO_GOTTEN = 511;
	final int YAOHAO_GOTTEN = 512;

	/**
	 * Resolved once in the constructor, so getView only applies the stored ints.
	 */
	private int term_text_gray;
	private int term_text_red;
	private int term_text_black;

	/**
	 * 获取场次信息
	 * 
	 * @param context
	 */
	public TermAdapter(Context context) {
		// A layout id of 0 does no harm here, because getView inflates R.layout.item_term itself
		// instead of relying on ArrayAdapter's default view.
		super(context, 0);
		Resources resource = getContext().getResources();
		term_text_gray = resource.getColor(R.color.term_text_gray);
		term_text_red = resource.getColor(R.color.term_text_red);
		term_text_black = resource.getColor(R.color.term_text_black);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {

			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_term, null);

			holder = new ViewHolder();
			holder.termText = (TextView) convertView
					.findViewById(R.id.textView1);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.statusText);
			holder.statusInfo = (TextView) convertView
					.findViewById(R.id.statusInfo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TermEntity term = getItem(position);

		switch (term.getTime_status()) {
		case DISPLAY_BEGIN_TIME:
			holder.statusText.setText(term.getBegin_time());
			holder.statusText.setTextColor(term_text_black);
			holder.termText.setTextColor(term_text_black);
			break;
		case RUNNING:
			holder.statusText.setText("进行中");
			holder.termText.setTextColor(term_text_black);
			holder.statusText.setTextColor(term_text_red);
			break;
		case ENDED:
			holder.termText.setTextColor(term_text_gray);
			holder.statusText.setText("已结束");
			holder.statusText.setTextColor(term_text_gray);
			break;
		// Any other code writes nothing, so a recycled row keeps the status text and colors of the
		// row it last showed.
		default:
			break;
		}

		switch (term.getGotten_status()) {
		case EMPTY:
			holder.statusInfo.setVisibility(View.GONE);
			break;
		case LINGHAO_GOTTEN:
			holder.statusInfo.setText("已领");
			holder.statusInfo.setVisibility(View.VISIBLE);
			break;
		case YAOHAO_GOTTEN:
			holder.statusInfo.setText("已中");
			holder.statusInfo.setVisibility(View.VISIBLE);
			break;
		// An unknown code leaves the badge's text and visibility as they were last set.
		default:
			break;
		}

		// Wraps the Chinese numeral for getSeq() between "第" and "期".
		StringBuilder termCount = new StringBuilder();
		termCount.append("第")
				.append(IntToCN.intToZH(term.getSeq().intValue())).append("期");
		holder.termText.setText(termCount);

		return convertView;
	}

	public static class ViewHolder {
		ImageView imageView1;
		TextView termText;
		TextView statusText;
		TextView statusInfo;
	}
}
