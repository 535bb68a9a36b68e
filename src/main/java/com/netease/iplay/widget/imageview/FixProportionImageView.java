package com.netease.iplay.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 宽高等比（正方形）的图片，高度随宽度
 */
public class FixProportionImageView extends ImageView {

    public FixProportionImageView(Context context) {
        super(context);
    }

    public FixProportionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
