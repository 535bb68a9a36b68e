package com.netease.iplay.widget.recyclerview.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One dp between record rows.
 */
public class RecordSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public RecordSpacingDecoration(Context context) {
        space = Math.round(context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, space);
    }
}
