package com.netease.bugease.sketch;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * One stroke of a sketch: its type (1 brush, 2 mosaic), path and paint.
 */
public class StrokeRecord {
    public int type;
    public Path path;
    public Paint paint;

    public StrokeRecord(int type) {
        this.type = type;
    }
}
