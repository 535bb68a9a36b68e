/*
 * Runnable that loads an image file into a SketchView. It stores the image as the background and a
 * copy scaled by 0.05 in mosaicBitmap, and it sets editable to true only when loading succeeds.
 */
package com.netease.bugease.view;

import android.graphics.Bitmap;

import com.netease.bugease.util.BitmapUtils;

class LoadBitmapTask implements Runnable {

    final SketchView sketchView;
    final String path;

    LoadBitmapTask(SketchView sketchView, String path) {
        this.sketchView = sketchView;
        this.path = path;
    }

    @Override
    public void run() {
        Bitmap bitmap = sketchView.loadBitmap(path);
        if (bitmap != null) {
            sketchView.background = bitmap;
            sketchView.mosaicBitmap = BitmapUtils.scaleBitmap(bitmap, 0.05);
            sketchView.editable = true;
            // requestLayout lets the view re-measure for the new bitmap, and invalidate redraws
            // it.
            sketchView.requestLayout();
            sketchView.invalidate();
        } else {
            sketchView.editable = false;
        }
    }
}
