package com.lidroid.xutils.bitmap;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

/**
 * Stand-in for xUtils 2's BitmapDisplayConfig (not served by any registry): the drawables shown
 * while an image loads and when it fails, and the animation run when it is shown.
 */
public class BitmapDisplayConfig {

    private Animation animation;
    private Drawable loadingDrawable;
    private Drawable loadFailedDrawable;

    public Animation getAnimation() {
        return animation;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public Drawable getLoadingDrawable() {
        return loadingDrawable;
    }

    public void setLoadingDrawable(Drawable loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
    }

    public Drawable getLoadFailedDrawable() {
        return loadFailedDrawable;
    }

    public void setLoadFailedDrawable(Drawable loadFailedDrawable) {
        this.loadFailedDrawable = loadFailedDrawable;
    }
}
