package com.netease.iplay.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 卡号区域：双击后全屏显示卡号（和密码），方便抄写；点一下全屏页即关闭。
 */
public class DClick2FullScreenLayout extends LinearLayout {

    public interface OnDoubleClickListener {
        void onDoubleClick();
    }

    public interface DoubleClickListener extends OnDoubleClickListener {
    }

    private Activity activity;
    private GestureDetector detector;

    public DClick2FullScreenLayout(Context context) {
        super(context);
    }

    public DClick2FullScreenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDoubleClickListener(final OnDoubleClickListener listener, Activity activity) {
        this.activity = activity;
        detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                listener.onDoubleClick();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (detector != null) {
            return detector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Label, value pairs, e.g. ("卡号：", "AB12", "密码：", "9x7"), one line each, large.
     */
    public void showFullScreen(String... labelsAndValues) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setBackgroundColor(Color.BLACK);
        for (int i = 0; i < labelsAndValues.length; i++) {
            TextView text = new TextView(activity);
            text.setTextColor(i % 2 == 0 ? Color.LTGRAY : Color.WHITE);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, i % 2 == 0 ? 18 : 32);
            text.setGravity(Gravity.CENTER);
            text.setText(labelsAndValues[i]);
            content.addView(text);
        }
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(content);
        dialog.show();
    }
}
