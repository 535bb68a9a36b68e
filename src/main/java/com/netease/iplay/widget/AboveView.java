package com.netease.iplay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The loading cover laid over a news list until its first page is shown.
 */
public class AboveView extends FrameLayout {

    public AboveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    public void stopLoading() {
        setVisibility(GONE);
    }
}
