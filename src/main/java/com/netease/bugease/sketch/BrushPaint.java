package com.netease.bugease.sketch;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Paint of a stroke: a thin round black line for the brush, a wide round one for the mosaic
 * (whose pixels only mark where the mosaic shows).
 */
public class BrushPaint extends Paint {
    public BrushPaint(boolean mosaic) {
        super(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        setStyle(Paint.Style.STROKE);
        setStrokeJoin(Paint.Join.ROUND);
        setStrokeCap(Paint.Cap.ROUND);
        setColor(Color.BLACK);
        setStrokeWidth(mosaic ? 40 : 4);
    }
}
