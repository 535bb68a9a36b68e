/*
 * Loads an image file into a SketchView the same way, but only while the view is not editable, and
 * shows a short error toast when the file cannot be loaded.
 */
package com.netease.bugease.view;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.netease.bugease.util.BitmapUtils;

class LoadBitmapWithToastTask implements Runnable {

    final SketchView sketchView;
    final String path;

    LoadBitmapWithToastTask(SketchView sketchView, String path) {
        this.sketchView = sketchView;
        this.path = path;
    }

    @Override
    public void run() {
        // Once editable is true the task does nothing, and it never sets editable itself.
        if (!sketchView.editable) {
            Bitmap bitmap = sketchView.loadBitmap(path);
            if (bitmap != null) {
                sketchView.background = bitmap;
                sketchView.mosaicBitmap = BitmapUtils.scaleBitmap(bitmap, 0.05);
                sketchView.requestLayout();
                sketchView.invalidate();
            } else {
                Toast.makeText(sketchView.context, "非法文件！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
