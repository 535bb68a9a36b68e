/*
 * Binds news search results: each row shows the title with every keyword occurrence coloured, a
 * time-and-source line, an optional thumbnail, and a different title colour for docids in the read
 * set. Views are looked up again on every bind through Util.get. setKeyword and setReadedIds only
 * take effect on later binds.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.entity.NewsSearchEntity;
import com.netease.iplay.util.Util;
import com.netease.iplay.util.picasso.ImageLoader;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索新闻适配器
 */
public class SearchNewsAdapter extends ArrayAdapter<NewsSearchEntity> {
	private Context mContext;

	private Set<String> readedIds = null;
	private Drawable drawableSmall;
	String mKeyword;

	public SearchNewsAdapter(Context context,String keyword) {
		super(context,0);
		mContext = context;
		this.mKeyword = keyword;
		// One colour drawable serves as both the loading and the error image for thumbnails.
		drawableSmall = new ColorDrawable(context.getResources().getColor(R.color.bj));
	}

	public void setKeyword(String keyword) {
		this.mKeyword = keyword;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Both view types inflate the same layout.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_search_news,
					null);
		}
		TextView title = Util.get(convertView, R.id.title);
		TextView timeandsrc = Util.get(convertView, R.id.timeandsrc);
		ImageView image = Util.get(convertView, R.id.image);
		RelativeLayout img = Util.get(convertView, R.id.img);
		String titleStr = getItem(position).getTitle();
		String time = getItem(position).getPtime();
		String src = getItem(position).getSource();

		// 高亮标题中的搜索关键字
		SpannableStringBuilder builder = new SpannableStringBuilder(titleStr);
		// Pattern.quote makes the keyword literal, so characters such as '+' match themselves; for
		// example, "c++" in "c++ news" colours characters 0 to 3. Each non-overlapping match gets
		// its own span.
		Pattern p = Pattern.compile(Pattern.quote(mKeyword));
		Matcher m = p.matcher(builder);
		while (m.find()) {
			int start = m.start();
			int end = m.end();
			ForegroundColorSpan redSpan = new ForegroundColorSpan(getContext()
					.getResources().getColor(R.color.main_color));
			builder.setSpan(redSpan, start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		title.setText(builder);
		timeandsrc.setText(time + "  " + src);
		// The thumbnail container is hidden when imgsrc is empty.
		if (TextUtils.isEmpty(getItem(position).getImgsrc())) {
			img.setVisibility(View.GONE);
		} else {
			img.setVisibility(View.VISIBLE);
			ImageLoader.getInstance(mContext).loadImage(
					getItem(position).getImgsrc(), image,
					drawableSmall, drawableSmall);
		}
		// The unread colour is set explicitly because a recycled view may still carry the read
		// colour.
		if (readedIds != null && readedIds.contains(getItem(position).getDocid())) {
			title.setTextColor(mContext.getResources().getColor(
					R.color.news_list_title_readed));
		} else {
			title.setTextColor(Color.rgb(34, 34, 34));
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// A type of -1 is resolved once from imgsrc, 0 without an image and 1 with one, and cached
		// on the entity; both values are below getViewTypeCount's 2.
		if (getItem(position).getType() == -1 ) {
			String img = getItem(position).getImgsrc();
			if (TextUtils.isEmpty(img)) {
				getItem(position).setType(0);
			} else {
				getItem(position).setType(1);
			}
		}
		return getItem(position).getType();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public void setReadedIds(Set<String> readedIds) {
		this.readedIds = readedIds;
	}

}
