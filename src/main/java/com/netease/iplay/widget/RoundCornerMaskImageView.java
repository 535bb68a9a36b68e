package com.netease.iplay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 头像等图片：画在圆角矩形里（圆角 6dp）；也是论坛消息行 MyForumMsgAdapter 取的 ScaleAllImageView。
 */
public class RoundCornerMaskImageView extends ScaleAllImageView {

    private final Path clip = new Path();

    public RoundCornerMaskImageView(Context context) {
        super(context);
    }

    public RoundCornerMaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 6 * getResources().getDisplayMetrics().density;
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
