/*
 * Item decoration for a GridLayoutManager list that frames each cell with a one-pixel divider,
 * except for items spanning the whole row. On first use it caches the span count and span lookup
 * from the parent's layout manager. getItemOffsets reserves the divider space and drops the top or
 * left edge where a neighbour already supplies that line. onDraw then paints the four edges in the
 * reserved gaps, under the children.
 */
package com.netease.iplay.leaf.lib.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;

import com.netease.iplay.R;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    //分割线的宽度和高度
    private static final int width = 1;
    private static final int height = 1;
    private int mSpanCount = -1;
    private Drawable mDivider;
    private GridLayoutManager mLayoutManager;
    private GridLayoutManager.SpanSizeLookup mSpanSizeLookup;
    /**
     * Set on first use so the layout manager is read only once; later changes to span count or
     * lookup are not picked up.
     */
    private boolean isInited = false;

    private SparseBooleanArray hasTopDivider = new SparseBooleanArray();

    public GridItemDecoration(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.community_map_divider);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        init(parent);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Children without an adapter position, such as items being removed, get no divider.
            if (position == -1)
                continue;
            int spanSize = mSpanSizeLookup.getSpanSize(position);
            // Full-row items are skipped, matching their zero offsets in getItemOffsets.
            if (spanSize == mSpanCount)
                continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            float alpha = child.getAlpha();
            int left, right, top, bottom;
            //顶部分割线
            left = child.getLeft() - params.leftMargin - width;
            right = child.getRight() + params.rightMargin + width;
            bottom = child.getTop() - params.topMargin;
            top = bottom - height;
            mDivider.setBounds(left, top, right, bottom);
            // The divider follows the child's alpha, so a fading item fades its frame; for
            // example, alpha 0.5 gives 127.
            mDivider.setAlpha((int) (255 * alpha));
            mDivider.draw(c);
            //左侧分割线
            left = child.getLeft() - params.leftMargin - width;
            right = left + width;
            bottom = child.getBottom() + params.bottomMargin + height;
            top = child.getTop() - params.topMargin - height;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.setAlpha((int) (255 * alpha));
            mDivider.draw(c);
            //底部分割线
            left = child.getLeft() - params.leftMargin - width;
            right = child.getRight() + params.rightMargin + width;
            top = child.getBottom() + params.bottomMargin;
            bottom = top + height;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.setAlpha((int) (255 * alpha));
            mDivider.draw(c);
            //右侧分割线
            left = child.getRight() + params.rightMargin;
            right = left + width;
            top = child.getTop() - params.topMargin - height;
            bottom = child.getBottom() + params.bottomMargin + height;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.setAlpha((int) (255 * alpha));
            mDivider.draw(c);
        }
    }

    private void init(RecyclerView parent) {
        if (!isInited) {
            isInited = true;
            // The cast fails if the list is not laid out by a GridLayoutManager.
            mLayoutManager = (GridLayoutManager) parent.getLayoutManager();
            mSpanCount = mLayoutManager.getSpanCount();
            mSpanSizeLookup = mLayoutManager.getSpanSizeLookup();
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        init(parent);

        int position = parent.getChildAdapterPosition(view);
        if (position == -1)
            return;
        int spanSize = mSpanSizeLookup.getSpanSize(position);
        if (spanSize == mSpanCount) {
            //如果占满一行，那么直接置4边Offset为0， 这样就不用画线了
            outRect.set(0, 0, 0, 0);
        } else {
            // The rules below look back exactly two positions, which reaches the cell directly
            // above only when each row holds two single-span items.
            int spanIndex = mSpanSizeLookup.getSpanIndex(position, mSpanCount);

            int left = width, top = height, right = width, bottom = height;
            //第二列的项目不向左划线
            if (spanIndex == 1) {
                left = 0;
                //上一行同列的项目只占一格时，不再向上划线
                if (position - 1 - 1 >= 0 && mSpanSizeLookup.getSpanSize(position - 1 - 1) == 1) {
                    top = 0;
                }
            }
            //第一列：前两个项目都只占一格时，不再向上划线
            if (spanIndex == 0) {
                // Example: position 4 in the first column, where positions 3 and 2 each span one
                // cell, so the row above is full and its bottom line serves as this top.
                if (position - 1 - 1 >= 0 && mSpanSizeLookup.getSpanSize(position - 1) == 1 && mSpanSizeLookup.getSpanSize(position - 1 - 1) == 1)
                    top = 0;
            }

            outRect.set(left, top, right, bottom);

        }
    }

}
