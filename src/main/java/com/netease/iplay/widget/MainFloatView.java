package com.netease.iplay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Floating entry of the home screen, shown while the server's open flag is 1.
 */
public class MainFloatView extends ImageView {

    public MainFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(int openFlag) {
        setVisibility(openFlag == 1 ? VISIBLE : GONE);
    }
}
