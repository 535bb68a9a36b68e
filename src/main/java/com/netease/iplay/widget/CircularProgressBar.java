package com.netease.iplay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度：底色整圈，主色按 progress / max 画弧（从顶部顺时针）。
 */
public class CircularProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;
    private int primaryColor;
    private int backgroundColor;
    private float circleWidth = 5f;

    public CircularProgressBar(Context context) {
        super(context);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.min(progress, max);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setPrimaryColor(int color) {
        this.primaryColor = color;
        invalidate();
    }

    /**
     * The ring's color; the view itself keeps no background.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        invalidate();
    }

    public void setCircleWidth(float width) {
        this.circleWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = circleWidth * getResources().getDisplayMetrics().density;
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(backgroundColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(primaryColor);
        canvas.drawArc(oval, -90, 360f * progress / Math.max(max, 1), false, paint);
    }
}
