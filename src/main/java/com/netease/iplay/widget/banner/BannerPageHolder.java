package com.netease.iplay.widget.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.netease.iplay.R;
import com.netease.iplay.forum.community.bean.FocusBean;
import com.netease.iplay.util.picasso.ImageLoader;

/**
 * 焦点图轮播的一页：一张铺满的图片。
 */
public class BannerPageHolder implements Holder<FocusBean> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, FocusBean data) {
        ImageLoader.getInstance(context).loadImage(data.getImg(), imageView, R.drawable.jx_load_image);
    }
}
