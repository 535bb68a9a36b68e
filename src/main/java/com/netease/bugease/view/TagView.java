/*
 * A movable text label placed inside a RelativeLayout over a parent view, with a pointer dot on
 * its left or right side. Its position lives in the RelativeLayout margins and is copied into
 * tagState whenever setText, a drag or toggleSide changes them. Dragging moves the margins within
 * the parent's bounds. A short tap opens an options dialog whose edit, rotate and delete handlers
 * act on this tag, the latter two through toggleSide and removeFromParent.
 */
package com.netease.bugease.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.bugease.R;
import com.netease.bugease.model.TagState;
import com.netease.bugease.util.DensityUtils;
import com.netease.bugease.util.DialogUtils;

public class TagView extends LinearLayout {

    private TextView textView;
    private ImageView leftPoint;
    private ImageView rightPoint;

    public TagState tagState;

    private RelativeLayout.LayoutParams layoutParams;
    /**
     * touchRaw* holds the current screen point, touchDown* the point at ACTION_DOWN and
     * startMargin* the margins at that moment. A drag adds the difference between the two points
     * to the start margins.
     */
    private float touchRawX;
    private float touchRawY;
    private float touchDownX;
    private float touchDownY;
    private int startMarginLeft;
    private int startMarginTop;
    private int deltaX;
    private int deltaY;

    /**
     * These are the clamping bounds, read once in the constructor. If the parent has not been laid
     * out yet, both are 0.
     */
    private int parentWidth;
    private int parentHeight;
    private View parentView;
    private int[] location;

    private Context context;

    public TagView(Context context, View parentView) {
        super(context);
        this.context = context;
        // The layout is inflated with this view as its root, so its children become the tag's own
        // children.
        LayoutInflater.from(context).inflate(R.layout.bugease_tag, this);
        leftPoint = (ImageView) findViewById(R.id.tag_left_point);
        rightPoint = (ImageView) findViewById(R.id.tag_right_point);
        textView = (TextView) findViewById(R.id.tag_text);
        this.parentView = parentView;
        startMarginLeft = 0;
        startMarginTop = 0;
        location = new int[2];
        updateParentSize();
        tagState = new TagState(0, 0, true);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    /**
     * Must be called after the tag is added to a RelativeLayout, because its layout params are
     * cast to RelativeLayout.LayoutParams.
     */
    public void setText(CharSequence text) {
        tagState.setText(text);
        textView.setText(text);
        // 检查防止选择了过长
        layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        // If the right edge passes the parent, the tag shifts left to end at the edge. For
        // example, parentWidth 1080, left 900 and width 300 give leftMargin 780.
        if (getLeft() + getWidth() > parentWidth) {
            layoutParams.leftMargin = parentWidth - getWidth();
        }
        if (getTop() + getHeight() > parentHeight) {
            layoutParams.topMargin = parentHeight - getHeight();
        }
        // The possibly shifted margins are saved to tagState before they are applied.
        tagState.setPosition(layoutParams.leftMargin, layoutParams.topMargin);
        setLayoutParams(layoutParams);
    }

    private void updateParentSize() {
        parentHeight = parentView.getHeight();
        parentWidth = parentView.getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchRawX = event.getRawX();
        touchRawY = event.getRawY();
        layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Shows the pressed background for the current pointer side; UP and CANCEL restore
                // the normal one.
                if (tagState.pointOnLeft) {
                    textView.setBackgroundResource(R.drawable.bugease_bg_tag_left_p);
                } else {
                    textView.setBackgroundResource(R.drawable.bugease_bg_tag_right_p);
                }
                touchDownX = event.getRawX();
                touchDownY = event.getRawY();
                // Each MOVE is measured from these start margins rather than from the previous
                // MOVE, so rounding does not build up.
                startMarginLeft = layoutParams.leftMargin;
                startMarginTop = layoutParams.topMargin;
                break;
            case MotionEvent.ACTION_OUTSIDE:
                break;
            case MotionEvent.ACTION_UP:
                if (tagState.pointOnLeft) {
                    textView.setBackgroundResource(R.drawable.bugease_bg_tag_left);
                } else {
                    textView.setBackgroundResource(R.drawable.bugease_bg_tag_right);
                }
                // A release within 5 px of the press on both axes is a tap and opens the options
                // dialog; a longer drag does not.
                if (Math.abs(touchRawX - touchDownX) < 5 && Math.abs(touchRawY - touchDownY) < 5) {
                    showOptionsDialog(context, TagView.this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = (int) touchRawX - (int) touchDownX;
                deltaY = (int) touchRawY - (int) touchDownY;
                layoutParams.topMargin = startMarginTop + deltaY;
                layoutParams.leftMargin = startMarginLeft + deltaX;
                // Each axis is clamped to 0..parent minus size, with the lower bound applied
                // first. For example, startLeft 100 dragged +800 in a 1080 px parent with a 300 px
                // tag gives 900, clamped to 780. A tag larger than its parent ends with a negative
                // margin because the upper clamp runs last.
                if (layoutParams.topMargin < 0) {
                    layoutParams.topMargin = 0;
                }
                if (layoutParams.topMargin + getHeight() - parentHeight > 0) {
                    layoutParams.topMargin = parentHeight - getHeight();
                }
                if (layoutParams.leftMargin < 0) {
                    layoutParams.leftMargin = 0;
                }
                if (layoutParams.leftMargin + getWidth() - parentWidth > 0) {
                    layoutParams.leftMargin = parentWidth - getWidth();
                }
                tagState.setPosition(layoutParams.leftMargin, layoutParams.topMargin);
                setLayoutParams(layoutParams);
                break;
            // A cancelled gesture only restores the normal background and never opens the dialog.
            case MotionEvent.ACTION_CANCEL:
                if (tagState.pointOnLeft) {
                    textView.setBackgroundResource(R.drawable.bugease_bg_tag_left);
                } else {
                    textView.setBackgroundResource(R.drawable.bugease_bg_tag_right);
                }
                break;
        }
        // Consuming every event keeps MOVE and UP events coming to this view after DOWN.
        return true;
    }

    private void showOptionsDialog(Context context, TagView tagView) {
        View optionsView = LayoutInflater.from(context).inflate(R.layout.bugease_tag_options, null, false);
        // The context is cast to Activity, so a tag must be built with an Activity context before
        // it can be tapped.
        Dialog dialog = DialogUtils.createDialog((Activity) context, optionsView);
        TextView editOption = (TextView) optionsView.findViewById(R.id.tag_option_edit);
        TextView rotateOption = (TextView) optionsView.findViewById(R.id.tag_option_rotate);
        TextView deleteOption = (TextView) optionsView.findViewById(R.id.tag_option_delete);
        // Each option handler gets the dialog so it can close it before acting on the tag.
        editOption.setOnClickListener(new EditOptionListener(TagView.this, dialog, context, tagView));
        rotateOption.setOnClickListener(new RotateOptionListener(TagView.this, dialog, tagView));
        deleteOption.setOnClickListener(new DeleteOptionListener(TagView.this, dialog, tagView));
        dialog.setOnDismissListener(new TagDismissListener(TagView.this));
        dialog.show();
    }

    public void toggleSide() {
        // Moving the pointer from left to right shifts the tag 14 dp left, clamped at 0. Moving it
        // back shifts the tag 14 dp right, clamped at parentWidth minus width. For example, where
        // 14 dp is 42 px, leftMargin 20 becomes 0 rather than -22.
        if (tagState.pointOnLeft) {
            leftPoint.setVisibility(View.GONE);
            textView.setBackgroundResource(R.drawable.bugease_bg_tag_right);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            params.leftMargin = params.leftMargin - DensityUtils.dp2px(context, 14);
            if (params.leftMargin < 0) {
                params.leftMargin = 0;
            }
            setLayoutParams(params);
            tagState.setPosition(params.leftMargin, params.topMargin);
            rightPoint.setVisibility(View.VISIBLE);
            tagState.pointOnLeft = false;
        } else {
            rightPoint.setVisibility(View.GONE);
            textView.setBackgroundResource(R.drawable.bugease_bg_tag_left);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            params.leftMargin = params.leftMargin + DensityUtils.dp2px(context, 14);
            if (params.leftMargin > parentWidth - getWidth()) {
                params.leftMargin = parentWidth - getWidth();
            }
            setLayoutParams(params);
            tagState.setPosition(params.leftMargin, params.topMargin);
            leftPoint.setVisibility(View.VISIBLE);
            tagState.pointOnLeft = true;
        }
    }

    /**
     * Requires the tag to be attached, since its parent is cast to ViewGroup.
     */
    public void removeFromParent() {
        ((ViewGroup) getParent()).removeView(this);
    }
}
