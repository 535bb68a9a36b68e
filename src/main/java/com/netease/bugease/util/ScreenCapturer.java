package com.netease.bugease.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Saves what an activity's window shows as a JPEG in a folder. The view is drawn on the main
 * thread; a capture from another thread waits for it (up to a second).
 */
public class ScreenCapturer {
    private final Activity activity;
    private final String dir;

    public ScreenCapturer(Activity activity, String dir) {
        this.activity = activity;
        this.dir = dir;
    }

    /** The file name of the frame called name. */
    public static String getFramePath(String name) {
        return name + ".jpg";
    }

    /** Writes the window, scaled by scale, to dir + getFramePath(name); false when it could not. */
    public boolean capture(String name, int quality, float scale) {
        final Bitmap[] shot = new Bitmap[1];
        final float s = scale;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            shot[0] = draw(s);
        } else {
            final CountDownLatch done = new CountDownLatch(1);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    shot[0] = draw(s);
                    done.countDown();
                }
            });
            try {
                if (!done.await(1, TimeUnit.SECONDS)) {
                    return false;
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        if (shot[0] == null) {
            return false;
        }
        try {
            FileOutputStream out = new FileOutputStream(dir + getFramePath(name));
            try {
                shot[0].compress(Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private Bitmap draw(float scale) {
        View view = activity.getWindow().getDecorView();
        int w = (int) (view.getWidth() * scale);
        int h = (int) (view.getHeight() * scale);
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        view.draw(canvas);
        return bitmap;
    }
}
