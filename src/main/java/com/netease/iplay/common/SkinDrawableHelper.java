package com.netease.iplay.common;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds state drawables from skin images.
 */
public class SkinDrawableHelper {

    /**
     * Pressed, checked and normal states; a null drawable leaves its state out.
     */
    public static Drawable createSelector(Drawable pressed, Drawable checked, Drawable normal) {
        StateListDrawable drawable = new StateListDrawable();
        if (pressed != null) {
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        if (checked != null) {
            drawable.addState(new int[]{android.R.attr.state_checked}, checked);
        }
        if (normal != null) {
            drawable.addState(new int[]{}, normal);
        }
        return drawable;
    }
}
