/*
 * Builds a header strip of three recommended games, plus a "more" link, from the item_focus
 * layout. Each constructor runs init, which inflates the layout into this LinearLayout and keeps
 * the image and title views. It also sets the link to log an event and open the follow-game
 * screen. bindData then fills the three slots from the first three list entries. It gives each
 * image a click that logs the game name and opens that game's article list.
 */
package com.netease.iplay.news.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.iplay.FollowGameActivity;
import com.netease.iplay.R;
import com.netease.iplay.ArticleListActivity;
import com.netease.iplay.base.BaseTextView;
import com.netease.iplay.constants.Analytics;
import com.netease.iplay.entity.JingXuanEntity;
import com.netease.iplay.util.picasso.ImageLoader;

import java.util.List;

public class UnFocusHeadView extends LinearLayout {
	private static final String TAG = UnFocusHeadView.class.getSimpleName();
	private Context context;
	private LayoutInflater inflater;
	private ImageView firstPic;
	private ImageView secondPic;
	private ImageView thirdPic;
	private BaseTextView titleView1;
	private BaseTextView titleView2;
	private BaseTextView titleView3;
	private View moreView;

	public UnFocusHeadView(Context context) {
		super(context);
		init(context);
	}

	public UnFocusHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public UnFocusHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * With attachToRoot true, the inflated views become children of this layout and the call
	 * returns this view itself, so the lookups below search this view's own children.
	 */
	private void init(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		View headView = inflater.inflate(R.layout.item_focus, this, true);
		firstPic = (ImageView) headView.findViewById(R.id.pic1);
		secondPic = (ImageView) headView.findViewById(R.id.pic2);
		thirdPic = (ImageView) headView.findViewById(R.id.pic3);
		titleView1 = (BaseTextView) headView.findViewById(R.id.tv_title1);
		titleView2 = (BaseTextView) headView.findViewById(R.id.tv_title2);
		titleView3 = (BaseTextView) headView.findViewById(R.id.tv_title3);
		moreView = headView.findViewById(R.id.more);
		moreView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Analytics.onEvent("GameRecommendMore");
				UnFocusHeadView.this.context.startActivity(FollowGameActivity.newIntent(UnFocusHeadView.this.context));
			}
		});
	}

	public void bindData(final List<JingXuanEntity> entities) {
		// A list with fewer than three entries, or a null list, returns before any change, so
		// earlier images, titles and click handlers stay as they were; with two entries nothing
		// updates. Entries past the third are ignored.
		if (entities == null || entities.isEmpty() || entities.size() < 3) {
			return;
		}
		ImageLoader.getInstance().displayImage(entities.get(0).getNewIcon(), firstPic);
		// The click handlers read the list passed in here at click time, so each slot opens entry
		// 0, 1 or 2 of that same list.
		firstPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.onEventWithParam("GameRecommendUnFollow", "GameName", entities.get(0).getTopicName());
				ArticleListActivity.start(UnFocusHeadView.this.getContext(), entities.get(0));
			}
		});

		ImageLoader.getInstance().displayImage(entities.get(1).getNewIcon(), secondPic);
		secondPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.onEventWithParam("GameRecommendUnFollow", "GameName", entities.get(1).getTopicName());
				ArticleListActivity.start(UnFocusHeadView.this.getContext(), entities.get(1));
			}
		});

		ImageLoader.getInstance().displayImage(entities.get(2).getNewIcon(), thirdPic);
		thirdPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.onEventWithParam("GameRecommendUnFollow", "GameName", entities.get(2).getTopicName());
				ArticleListActivity.start(UnFocusHeadView.this.getContext(), entities.get(2));
			}
		});
		titleView1.setText(entities.get(0).getTopicName());
		titleView2.setText(entities.get(1).getTopicName());
		titleView3.setText(entities.get(2).getTopicName());
	}

}
