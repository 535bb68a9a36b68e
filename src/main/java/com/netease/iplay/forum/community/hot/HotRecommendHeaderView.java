/*
 * Header shown above the hot list: a container of focus items, each an image with two subtitles,
 * plus an online-user count. setData rebuilds the focus items and updates the count, and taps on
 * items are forwarded to the listener set with setOnHeaderItemClickListener.
 */
package com.netease.iplay.forum.community.hot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseTextView;
import com.netease.iplay.forum.community.bean.FocusBean;
import com.netease.iplay.util.picasso.ImageLoader;

import java.util.List;

public class HotRecommendHeaderView extends LinearLayout {
    private ViewGroup bigImgContainer;
    private BaseTextView onlineNumView;

    public HotRecommendHeaderView(Context context) {
        this(context, null);
    }

    public HotRecommendHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotRecommendHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setData(List<FocusBean> datas, int onlineNum) {
        // A null or empty list leaves the current items and count unchanged.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        addFocusItems(datas);
        // The count is formatted through the txt_format_online_num string resource.
        onlineNumView.setText(getResources().getString(R.string.txt_format_online_num, onlineNum));
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.header_hot_recommend, this, true);
        bigImgContainer = (ViewGroup) view.findViewById(R.id.bigImgContainer);
        onlineNumView = (BaseTextView) view.findViewById(R.id.tv_online_num);
    }

    private OnHeaderItemClickListener clickListener;

    public void setOnHeaderItemClickListener(OnHeaderItemClickListener listener) {
        this.clickListener = listener;
    }

    private void addFocusItems(final List<FocusBean> datas) {
        // Old items are removed first, so repeated setData calls replace the items instead of
        // adding more.
        bigImgContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final FocusBean item : datas) {
            // Inflated with this as the parent to get layout params but not attached; it is added
            // to bigImgContainer below.
            View parent = inflater.inflate(R.layout.item_hot_recommend_header, this, false);

            ImageView img = (ImageView) parent.findViewById(R.id.img);
            BaseTextView textOne = (BaseTextView) parent.findViewById(R.id.textOne);
            BaseTextView textTwo = (BaseTextView) parent.findViewById(R.id.textTwo);

            ImageLoader.getInstance().displayImage(item.getImg(), img, R.drawable.jx_load_image);

            textOne.setText(item.getSubtitleOne());
            textTwo.setText(item.getSubtitleTwo());

            parent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read when the tap happens, so it can be set after the items
                    // are built; with no listener, taps do nothing.
                    if (clickListener != null) {
                        clickListener.onHeaderItemClick(item);
                    }
                }
            });

            bigImgContainer.addView(parent);
        }
    }

    public interface OnHeaderItemClickListener {
        void onHeaderItemClick(FocusBean bean);
    }
}
