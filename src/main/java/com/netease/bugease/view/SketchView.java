/*
 * Markup surface for an image: the brush and mosaic strokes recorded in a SketchData are replayed
 * onto an offscreen bitmap on every draw and drawn over a background image. While the static
 * editMode is 1 and drawing is enabled, touches build one smoothed Path per stroke. Each new
 * stroke goes into SketchData's paint list or mosaic list according to strokeType. onMeasure sizes
 * the view to the background's aspect ratio and allocates the offscreen bitmap, so it must run
 * before the first draw. Undo, redo and the counts delegate to SketchData.
 */
package com.netease.bugease.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.netease.bugease.sketch.BrushPaint;
import com.netease.bugease.sketch.SketchData;
import com.netease.bugease.sketch.StrokeRecord;
import com.netease.bugease.util.BitmapUtils;
import com.netease.bugease.util.DensityUtils;

import java.io.File;

public class SketchView extends View implements View.OnTouchListener {

    private Paint strokePaint;
    private Paint mosaicPaint;
    private StrokeRecord currentStroke;
    private int strokeArgb = Color.BLACK;
    private Canvas canvas;
    public Bitmap canvasBitmap;
    private Path path;
    private float startX;
    private float startY;
    private float prevX;
    private float prevY;
    private float curX;
    private float curY;

    /**
     * Static, so every SketchView shares one mode; touches and strokes act only when it is 1.
     */
    public static int editMode;

    private SketchData sketchData;
    /**
     * Set from outside this class; when it is null, the view fills a solid color instead.
     */
    Bitmap background;
    private Rect bounds;
    /**
     * Must be set before any mosaic record exists, because drawRecords draws it whenever the
     * mosaic list is non-empty.
     */
    Bitmap mosaicBitmap;
    private int viewWidth;
    private int viewHeight;
    private Paint mosaicLayerPaint;
    private int strokeColor = Color.BLACK;
    private int alpha = 255;
    boolean editable = false;
    /**
     * False by default, so touches draw nothing until setOpenDrawing(true).
     */
    private boolean drawingEnabled = false;
    private Paint eraserPaint;
    /**
     * Any value other than 1 or 2 starts a stroke that lands in neither list and is never drawn.
     */
    private int strokeType = 1;
    Context context;
    private OnDrawChangedListener drawChangedListener;


    public static interface OnDrawChangedListener {
        void onDrawChanged();
    }

    public SketchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints(context);
        this.setOnTouchListener(this);
        this.invalidate();
    }

    /**
     * 1 for brush ,2 for mosaic
     * @param type
     */
    public void setStrokeType(int type) {
        // Choosing brush or mosaic also sets the shared editMode to 1; other values leave it
        // unchanged.
        if (1 ==  type || 2 == type) {
            setEditMode(1);
        }
        strokeType = type;
    }

    public int getStrokeType() {
        return this.strokeType;
    }

    public void setSketchData(SketchData data) {
        sketchData = data;
    }

    public SketchData getSketchData() {
        return this.sketchData;
    }

    private void initPaints(Context context) {
        canvas = new Canvas();
        sketchData = new SketchData();

        strokePaint = new BrushPaint(false);
        bounds = new Rect();
        // The brush is 2 dp wide, converted to pixels for this screen.
        strokePaint.setStrokeWidth(DensityUtils.dp2px(context, 2.0F));

        mosaicPaint = new BrushPaint(true);

        mosaicLayerPaint = new Paint();
        eraserPaint = new Paint();
        // SRC_IN keeps the mosaic bitmap only where mosaic strokes have already painted; CLEAR
        // wipes the offscreen layer before each replay.
        mosaicLayerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setStrokeColor(int color) {
        // Only strokes started afterwards use the new color, because startStroke copies
        // strokePaint into each record.
        strokeColor = color;
        computeStrokeArgb();
        strokePaint.setColor(strokeArgb);
    }

    public void setMosaicSize(float size) {
        // Affects only later mosaic strokes, which copy mosaicPaint.
        mosaicPaint.setStrokeWidth(size);
    }

    private void computeStrokeArgb() {
        strokeArgb = Color.argb(alpha, Color.red(strokeColor), Color.green(strokeColor), Color.blue(strokeColor));
    }

    public void setOpenDrawing(boolean enalbe) {
        drawingEnabled = enalbe;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Fits the view to the background: an image smaller on both axes keeps its own size, and
        // otherwise it is scaled to meet the tighter side. E.g. a 1080×1600 spec and a 2000×1000
        // image give 1080·1000 < 1600·2000, so scale = 1080/2000 = 0.54, which gives 1080×540.
        // With equal aspect ratios the spec size stays.
        if (background != null) {
            int bh = background.getHeight();
            int bw = background.getWidth();
            if (bh < viewHeight && bw < viewWidth) {
                viewHeight = bh;
                viewWidth = bw;
            } else if (viewWidth * bh > viewHeight * bw) {
                float scale = (float) (viewHeight) / bh;
                viewWidth = (int) (bw * scale);
                viewHeight = (int) (bh * scale);
            } else if (viewWidth * bh < viewHeight * bw) {
                float scale = (float)(viewWidth) / bw;
                viewWidth = (int) (bw * scale);
                viewHeight = (int) (bh * scale);
            }
        }

        setMeasuredDimension(viewWidth, viewHeight);

        bounds.set(0, 0, viewWidth, viewHeight);

        // A fresh transparent bitmap is made on every measure pass; no strokes are lost because
        // drawRecords rebuilds the layer from SketchData each frame.
        canvasBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        canvasBitmap.eraseColor(0x00000000);
        canvas.setBitmap(canvasBitmap);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (editMode != 1) {
            // Returning false outside edit mode leaves the event to the view's normal handling.
            return false;
        }
        curX = event.getX();
        curY = event.getY();
        // ACTION_MASK removes the pointer index, so secondary-finger events match no case and draw
        // nothing.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (drawingEnabled) {
                    this.startStroke(event);
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (drawingEnabled) {
                    this.continueStroke();
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
                if (drawingEnabled) {
                    this.endStroke();
                    invalidate();
                }
                break;
        }
        // prev is updated after every event, so a stroke's first curve starts from the DOWN point.
        prevX = curX;
        prevY = curY;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Background first, then the rebuilt stroke layer on top; the listener is notified after
        // every frame, not only after edits.
        drawBackground(canvas);
        drawRecords();
        canvas.drawBitmap(canvasBitmap, 0, 0, null);

        if (drawChangedListener != null) {
            drawChangedListener.onDrawChanged();
        }
    }

    private void drawBackground(Canvas canvas) {
        if (background != null) {
            canvas.drawBitmap(background, null, bounds, null);
        } else {
            canvas.drawColor(Color.rgb(51, 51, 51));
        }
    }

    /**
     * Replays everything in order: clear the layer, draw the mosaic strokes, mask the mosaic
     * bitmap onto them, then draw the brush strokes, so brush marks always sit above mosaic.
     */
    private void drawRecords() {
        if (null != sketchData) {
            canvas.drawPaint(eraserPaint);
            if (sketchData.mosaicRecords.size() > 0) {
                for (StrokeRecord r : sketchData.mosaicRecords) {
                    canvas.drawPath(r.path, r.paint);
                }
                canvas.drawBitmap(mosaicBitmap, null, bounds, mosaicLayerPaint);
            }
            for (StrokeRecord r : sketchData.paintRecords) {
                canvas.drawPath(r.path, r.paint);
            }
        }
    }

    /**
     * Any new stroke clears the paint redo list, a mosaic stroke included; mosaicRedo is left
     * unchanged.
     */
    private void startStroke(MotionEvent event) {
        startX = event.getX();
        startY = event.getY();
        if (editMode != 1) {
            return;
        }

        currentStroke = new StrokeRecord(strokeType);
        // clear paint redo history
        sketchData.paintRedo.clear();

        path = new Path();
        path.moveTo(startX, startY);
        currentStroke.path = path;
        if (strokeType == 1) {
            // Each record keeps its own copy of the paint, so later color or width changes leave
            // finished strokes unchanged.
            currentStroke.paint = new Paint(strokePaint);
            sketchData.paintRecords.add(currentStroke);
        } else if (strokeType == 2) {
            currentStroke.paint = new Paint(mosaicPaint);
            sketchData.mosaicRecords.add(currentStroke);
        }
    }

    /**
     * Quadratic smoothing: the previous point is the control point and the midpoint to the current
     * point is the end; e.g. prev (10,10) and cur (20,30) add a curve ending at (15,20).
     */
    private void continueStroke() {
        if (editMode == 1) {
            path.quadTo(prevX, prevY, (curX + prevX)/2, (curY + prevY)/2);
        }
        prevX = curX;
        prevY = curY;
    }

    private void endStroke() {
    }

    public void redo() {
        // SketchData reports whether anything changed, and only then is the view redrawn.
        if(sketchData.redoPaint()) {
            invalidate();
        }
    }

    public void undo() {
        if(sketchData.undoPaint()) {
            invalidate();
        }
    }

    public int getPaintRedoCount() {
        // Each count returns 0 when its list is null.
        return sketchData.paintRedo != null ? sketchData.paintRedo.size() : 0;
    }

    public int getPaintRecordCount() {
        return sketchData.paintRecords != null ? sketchData.paintRecords.size() : 0;
    }

    public void redoMosaic() {
        if(sketchData.redoMosaic()) {
            invalidate();
        }
    }

    public void undoMosaic() {
        if(sketchData.undoMosaic()) {
            invalidate();
        }
    }

    public int getMosaicRedoCount() {
        return sketchData.mosaicRedo != null ? sketchData.mosaicRedo.size() : 0;
    }

    public int getMosaicRecordCount() {
        return sketchData.mosaicRecords!= null ? sketchData.mosaicRecords.size() : 0;
    }

    public void setOnDrawChangedListener(OnDrawChangedListener l) {
        drawChangedListener = l;
    }

    /**
     * Posts two tasks on the calling thread's looper, at 500 ms and at 1500 ms, each given this
     * view and the path.
     */
    public void setBackgroundByPath(String path) {
        new Handler().postDelayed(new LoadBitmapTask(this, path), 500);
        new Handler().postDelayed(new LoadBitmapWithToastTask(this, path), 1500);
    }

    /**
     * Returns null when no file exists at path; otherwise decodes it with BitmapUtils at scale
     * 1.0.
     */
    public Bitmap loadBitmap(String path) {
        File f = new File(path);
        if(!f.exists()) {
            return null;
        }

        return BitmapUtils.decodeScaled(context, path, 1.0f);
    }

    /**
     * editMode is static, so this switches every SketchView, but only this one is invalidated.
     */
    public void setEditMode(int mode) {
        editMode = mode;
        invalidate();
    }

    public int getEditMode() {
        return editMode;
    }
}
