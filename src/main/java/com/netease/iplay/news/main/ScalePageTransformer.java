/*
 * Animates banner pages so that each one grows around its center and fades as it moves away from
 * the middle slot.
 */
package com.netease.iplay.news.main;

import android.view.View;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;

public class ScalePageTransformer extends ABaseTransformer {
    private static final String tag = ScalePageTransformer.class.getSimpleName();

    /**
     * Enlarges pages as they move away from the center and fades them out accordingly.
     */
    @Override
    protected void onTransform(View view, float position) {
        float minScale = 0.05f;
        // Scale is 1 + 0.05·|position|, so alpha works out to 1 - |position|. At 0.5 a page is
        // 1.025 times its size at half opacity; at ±1 it is 1.05 times its size and fully
        // transparent.
        float scale = Math.abs(minScale * position) + 1;
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        float alpha = 0;
        if (position < -1f || position > 1f) {
            alpha = 0;
        } else {
            alpha = 1 - (scale - 1) / minScale * 1.0f;
        }
        view.setAlpha(alpha);
        if (position == -1) {
            view.setTranslationX(view.getWidth() * -1);
        }
    }
}
