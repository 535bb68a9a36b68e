package com.netease.iplay.news.post;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Comment text that shows at most COLLAPSED_LINES lines until tapped; a tap shows it whole and
 * reports the new line cap, so a list can keep the row expanded when it binds it again.
 */
public class ExpandTextView extends TextView {

    private static final int COLLAPSED_LINES = 6;

    public interface OnExpandListener {
        void onExpand(int maxLines);
    }

    private OnExpandListener onExpandListener;

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reset();
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getLineCount() > getMaxLines()) {
                    setMaxLines(Integer.MAX_VALUE);
                    if (onExpandListener != null) {
                        onExpandListener.onExpand(Integer.MAX_VALUE);
                    }
                }
            }
        });
    }

    public void setOnExpandListener(OnExpandListener listener) {
        onExpandListener = listener;
    }

    /** Back to the collapsed cap. */
    public void reset() {
        setMaxLines(COLLAPSED_LINES);
    }
}
