package com.netease.iplay.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A page indicator: how many pages there are and which one is shown; subclasses draw them.
 */
public abstract class AbsIndicator extends View {

    protected int count;
    protected int currentItem;

    public AbsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        invalidate();
    }
}
