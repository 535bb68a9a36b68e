package com.netease.iplay.forum.publish;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that tells when the soft keyboard opens or closes: its height shrinks by more
 * than a quarter when the keyboard shows, and grows back when it hides.
 */
public class ExRelativeLayout extends RelativeLayout {

    public interface OnKeyboardStateChangeListener {
        void onKeyboardStateChange(boolean shown);
    }

    private OnKeyboardStateChangeListener listener;

    public ExRelativeLayout(Context context) {
        super(context);
    }

    public ExRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardStateChangeListener(OnKeyboardStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null && oldh > 0 && Math.abs(oldh - h) > oldh / 4) {
            listener.onKeyboardStateChange(h < oldh);
        }
    }
}
