package com.netease.iplay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 游戏封面、礼包图：普通 ImageView，缩放方式由调用方设置。
 */
public class ScaleAllImageView extends ImageView {

    public ScaleAllImageView(Context context) {
        super(context);
    }

    public ScaleAllImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
