package com.netease.iplay.forum.publish;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 上传中的图片上的遮罩：未上传的部分（1 - progress）从上往下盖一层半透明黑色
 */
public class UploadImageProgress extends View {
    private final Paint paint = new Paint();
    private float progress;

    public UploadImageProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x99000000);
    }

    /**
     * progress：0 到 1
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight() * (1 - progress), paint);
    }
}
