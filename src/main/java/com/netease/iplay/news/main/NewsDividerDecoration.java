/*
 * Adds a bottom gap below list rows from a chosen position onward and leaves earlier rows without
 * one. The three-argument constructor stores the gap size and the start position, and
 * getItemOffsets reads them for each child.
 */
package com.netease.iplay.news.main;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.iplay.R;
import com.netease.iplay.widget.recyclerview.decoration.BaseItemDecoration;

public class NewsDividerDecoration extends BaseItemDecoration {
    private int offsetStartPosition;

    private static final String tag = NewsDividerDecoration.class.getSimpleName();

    public NewsDividerDecoration(Context context) {
        super(context);
    }

    public NewsDividerDecoration(Context context, int offsetStartPosition, int offset) {
        this(context);
        this.offset = offset;
        this.offsetStartPosition = offsetStartPosition;
        this.divider = context.getResources().getDrawable(R.color
                .common_line_block);
    }


    /**
     * Adds a bottom gap only to items at or after {@code offsetStartPosition}.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With offsetStartPosition 1 and offset 20, row 0 gets no gap and each later row gets 20
        // pixels below it. With a non-negative start, a view not yet laid out reports -1 and gets
        // none.
        int position = parent.getChildLayoutPosition(view);
        if (position >= offsetStartPosition) {
            outRect.bottom = offset;
        }
    }
}
