package com.netease.bugease.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.bugease.R;

/**
 * The older float button's window content: the round progress (float_rp). width and height are
 * its size, for the window.
 */
public class FloatLayout extends FrameLayout {
    public static int width;
    public static int height;

    public FloatLayout(Context context) {
        super(context);
        inflate(context, R.layout.bugease_float_bar, this);
        measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }
}
