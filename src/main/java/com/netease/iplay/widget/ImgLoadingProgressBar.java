package com.netease.iplay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal bar of an image's loading progress, 0 to 100.
 */
public class ImgLoadingProgressBar extends ProgressBar {

    public ImgLoadingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
