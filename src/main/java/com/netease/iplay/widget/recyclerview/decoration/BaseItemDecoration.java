package com.netease.iplay.widget.recyclerview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.iplay.R;

/**
 * Leaves offset pixels below every row and paints divider into that gap. Subclasses change which
 * rows get the gap in getItemOffsets; the divider is painted over whatever bottom gap a row has.
 */
public class BaseItemDecoration extends RecyclerView.ItemDecoration {

    protected int offset;
    protected Drawable divider;

    public BaseItemDecoration(Context context) {
        offset = context.getResources().getDimensionPixelSize(R.dimen.ui_divider_height);
        divider = context.getResources().getDrawable(R.color.ui_divider);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, offset);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            int gap = lm == null ? offset : lm.getBottomDecorationHeight(child);
            if (gap <= 0) {
                continue;
            }
            divider.setBounds(left, top, right, top + gap);
            divider.draw(c);
        }
    }
}
