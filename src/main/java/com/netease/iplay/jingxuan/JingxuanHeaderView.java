/*
 * Header for the topic list: featured news entries, each with an image and title, above a hint
 * text shown when no topics are subscribed. The constructors inflate the layout once and keep the
 * container and hint; setData replaces all news entries but ignores null or empty lists, so the
 * previous entries stay. Tapping an entry records an analytics event and opens the news detail
 * screen with its document id.
 */
package com.netease.iplay.jingxuan;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.NewsDetailActivity_;
import com.netease.iplay.news.entity.NewsItemEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class JingxuanHeaderView extends LinearLayout {

	private ViewGroup imageContainer;

	private TextView noTopicHint;
	
	public JingxuanHeaderView(Context context) {
		this(context,null);
	}
	
	public JingxuanHeaderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	public JingxuanHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public void setData(List<NewsItemEntity> data) {
		if (data == null || data.size() == 0) {
			return;
		}

		renderBigImages(data);
	}


	private void initViews() {
		
		View v = LayoutInflater.from(getContext()).inflate(R.layout.jingxuan_header, this, true);
		imageContainer = (ViewGroup) v.findViewById(R.id.bigImgContainer);
		noTopicHint = (TextView) v.findViewById(R.id.noTopicHint);
	}

	/**
	 * Takes a string resource id; JingxuanFragment switches between two hints by collection state.
	 */
	public void setNoTopicText(int res) {
		noTopicHint.setText(res);
	}

	public void setNoTopicVisible(boolean visible) {

		if (visible) {
			noTopicHint.setVisibility(View.VISIBLE);
		} else {
			noTopicHint.setVisibility(View.GONE);
		}
	}

	private void renderBigImages(List<NewsItemEntity> news) {
		// Clearing first makes repeated setData calls replace the entries rather than append.
		imageContainer.removeAllViews();
		
		LayoutInflater inflater = LayoutInflater.from(getContext());

		for (final NewsItemEntity news2 : news) {
			// Inflated against this view for layout params but not attached; it is added to
			// imageContainer below.
			View v = inflater.inflate(R.layout.jingxuan_header_item,this,false);
			ImageView icon = (ImageView) v.findViewById(R.id.img);
			TextView txt = (TextView) v.findViewById(R.id.text);
			ImageLoader.getInstance().displayImage(news2.getImgUrl(),icon);
			txt.setText(news2.getTitle());
			final String docId = news2.getDocid();
			
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					HashMap<String, String> eventMap=new HashMap<String, String>();
					eventMap.put("NewsTitle", news2.getTitle());
					MobclickAgent.onEvent(getContext(), "ColumnFocus", eventMap);
					Intent intent = new Intent(getContext(), NewsDetailActivity_.class);
					intent.putExtra("DOC_ID",docId);
					intent.putExtra("from_jingxuan_column",false);
					getContext().startActivity(intent);
				}
			});
			imageContainer.addView(v);
		}
	}
}
