package com.netease.iplay.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view half a turn about its vertical axis through (centerX, centerY), reporting the
 * progress (0 to 1) of each frame to the listener.
 */
public class FlipAnimation extends Animation {

    public interface FlipListener {
        void onFlipProgress(float progress);
    }

    private final float centerX;
    private final float centerY;
    private final boolean forward;
    private final Camera camera = new Camera();
    private FlipListener flipListener;

    public FlipAnimation(float centerX, float centerY, boolean forward) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.forward = forward;
        setDuration(300);
    }

    public void setFlipListener(FlipListener listener) {
        flipListener = listener;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = (forward ? 180 : -180) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        if (flipListener != null) {
            flipListener.onFlipProgress(interpolatedTime);
        }
    }
}
