/*
 * Shows a row of followed-topic icons followed by a fixed "more" icon. init inflates the header
 * layout into this view and keeps its inner container. setTopics then clears and rebuilds that
 * container, one image per entity: a tap logs an event and opens the topic's article list, and a
 * long press opens the attention screen. The more icon opens the follow screen, and every icon,
 * including more, gets extra right margin once it has been added.
 */
package com.netease.iplay.news.main;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.iplay.FollowGameActivity;
import com.netease.iplay.MyAttentionActivity_;
import com.netease.iplay.R;
import com.netease.iplay.ArticleListActivity;
import com.netease.iplay.constants.Analytics;
import com.netease.iplay.entity.JingXuanEntity;
import com.netease.iplay.util.DisplayUtil;
import com.netease.iplay.util.picasso.ImageLoader;

import java.util.List;

public class FocusedHeaderView extends LinearLayout {
    private static final String TAG = FocusedHeaderView.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    private ViewGroup container;

    public FocusedHeaderView(Context context) {
        this(context, null);
    }

    public FocusedHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusedHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Attaching to this view makes inflate return this view itself, so the container lookup
        // searches this header's own children.
        View view = inflater.inflate(R.layout.layout_focused_header ,this, true);
        container = (ViewGroup) view.findViewById(R.id.ll_container);
    }

    /**
     * Adds 21.6dp, converted to pixels, on top of whatever right margin the item layout already
     * declares; because it uses +=, a second call on the same view would double the gap. The cast
     * relies on the container producing LinearLayout parameters.
     */
    private void setMargin(View item) {
        LayoutParams layout = (LayoutParams) item.getLayoutParams();
        layout.rightMargin += DisplayUtil.dp2px(context, 21.6f);
        item.setLayoutParams(layout);
    }

    public void setTopics(List<JingXuanEntity> topics) {
        // Clearing first makes each call replace the row instead of appending to it; an empty list
        // leaves only the more icon.
        container.removeAllViews();
        for (int i = 0; i < topics.size(); i++) {
            final JingXuanEntity entity = topics.get(i);
            // Inflated against the container but not attached, so the item gets the container's
            // layout parameters that setMargin edits after addView.
            ImageView view = (ImageView) inflater.inflate(R.layout.item_focus_header, container, false);
            ImageLoader.getInstance().display(entity.getNewIcon(), view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.trackEvent("GameFollowList", "GameName", entity.getTopicName());
                    ArticleListActivity.start(context, entity);
                }
            });
            view.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Analytics.onEvent("GameFollowListLongPress");
                    Intent intent = new Intent(context, MyAttentionActivity_.class);
                    context.startActivity(intent);
                    // Returning true consumes the long press, so the tap listener does not also
                    // fire for it.
                    return true;
                }
            });
            container.addView(view);
            setMargin(view);
        }

        ImageView more = (ImageView) inflater.inflate(R.layout.item_focus_header, container, false);
        more.setImageResource(R.drawable.icon_focus_more);
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackEvent("GameFollowListMore", "GameName", "");
                Intent intent = FollowGameActivity.newIntent(context);
                context.startActivity(intent);
            }
        });
        container.addView(more);
        setMargin(more);//加上more的间距
    }
}
