/*
 * Lays out one row of pictures of equal size. setData replaces the children with one image view
 * per URL and sets picCount to at least 2, so a single picture fills half the row. onMeasure sizes
 * every child from the measured width and picCount, and makes this view as tall as one child;
 * onLayout then places the children left to right, each followed by its right margin. While
 * picCount is 0, the default ViewGroup measurement stands.
 */
package com.netease.iplay.forum.community.hot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.iplay.R;
import com.netease.iplay.common.Logger;
import com.netease.iplay.utils.DensityUtils2;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.widget.imageview.MaskImageView;

import java.util.List;

public class HotPostPicView extends ViewGroup {
    private int containerWidth;
    private int itemHeight;
    private int picCount;

    public HotPostPicView(Context context) {
        this(context, null);
    }

    public HotPostPicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotPostPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * addView without params calls generateDefaultLayoutParams, so every child setData adds
     * carries MarginLayoutParams, and the casts in onMeasure and onLayout hold.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int countChildView = getChildCount();
        // All children share top 0 in one row; only rightMargin moves the next child to the right,
        // and the other margins are ignored.
        int childViewTop = 0;
        int childViewLeft = 0;

        for (int i = 0; i < countChildView; i++) {
            View childView = getChildAt(i);
            MarginLayoutParams margin = (MarginLayoutParams) childView.getLayoutParams();
            int childViewWidth = childView.getMeasuredWidth();
            int childViewHeight = childView.getMeasuredHeight();
            int rightMargin = margin.rightMargin;
            childView.layout(childViewLeft, childViewTop, childViewLeft + childViewWidth, childViewTop
                    + childViewHeight);
            childViewLeft += childViewWidth + rightMargin;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        containerWidth = getMeasuredWidth();
        int childCount = this.getChildCount();
        int rightMargin = DensityUtils2.dip2px(getContext(), 4);
        // lines is picCount / 2 rounded: 2 gives 1 and 3 gives 2 (1.5 rounds up), which is the
        // number of gaps between pictures in those cases.
        int lines = Math.round(picCount / 2.0f);
        if (picCount > 0) {
            // With a 1000px width and 4dp = 12px, three pictures give (1000 - 24) / 3 = 325,
            // raised to the even 326.
            int width = (containerWidth - rightMargin * lines) / picCount;
            if (width % 2 != 0) {
                width += 1;
            }
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
                lp.width = width;
                // Rows of three are taller relative to their width (0.854) than rows of one or two
                // (0.634); for width 326 the height is 278.
                if (picCount > 2) {
                    lp.height = (int) (width * 0.854);
                } else {
                    lp.height = (int) (width * 0.634);
                }
                itemHeight = lp.height;
                //最后一个不用设置右间距
                if ((i + 1) != picCount) {
                    // The width left over is split over the gaps: (1000 - 3 * 326) / 2 = 11px, so
                    // the children start at 0, 337 and 674 and the last one ends at 1000.
                    lp.rightMargin = (containerWidth - picCount * width) / lines;
                }
                childView.setLayoutParams(lp);
                // lp.width and lp.height are fixed pixel sizes, so measureChild gives each child
                // exactly those sizes, whatever parent specs are passed.
                measureChild(childView, MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY));
            }
            // The view is as tall as one picture, since all pictures share one row.
            setMeasuredDimension(containerWidth, itemHeight);
        }
    }

    public void setData(List<String> picUrls) {
        //还原状态
        removeAllViews();
        // After removeAllViews, a null or empty list leaves the view empty and keeps the previous
        // picCount.
        if (picUrls == null || picUrls.isEmpty()) {
            return;
        }
        int count = picUrls.size();
        for (int i = 0; i < count; i++) {
            MaskImageView iv = new MaskImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setMaskColor(getResources().getColor(R.color.mask_pic));
            ImageLoader.getInstance().displayImage(picUrls.get(i), iv, R.drawable.jx_load_image);
            addView(iv);
        }
        // A single picture is sized as if there were two, so it takes half the width, not the
        // whole.
        picCount = count < 2 ? 2 : count;
        Logger.log("child count: " + getChildCount());
    }
}
