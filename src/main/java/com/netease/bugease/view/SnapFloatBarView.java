/*
 * Floating bar with a snap button and a cancel button, placed near the bottom-left corner, whose
 * taps go to FloatConfig.onSnapBarClick. Touches on the root view are not treated as taps, and the
 * bar is hidden while FloatConfig handles a tap.
 */
package com.netease.bugease.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.netease.bugease.R;
import com.netease.bugease.util.DensityUtils;
import com.netease.bugease.util.FloatConfig;

public class SnapFloatBarView extends FloatToastView {

    private View snapButton;
    private View cancelButton;
    private int bottomMargin;
    private int leftMargin;

    @Override
    protected void inflateView(LayoutInflater layoutInflater) {
        floatView = layoutInflater.inflate(R.layout.bugease_float_bar_snap, null);
        snapButton = floatView.findViewById(R.id.btn_float_snap);
        snapButton.setOnTouchListener(this);
        cancelButton = floatView.findViewById(R.id.btn_float_cancel);
        cancelButton.setOnTouchListener(this);
    }

    public SnapFloatBarView(Context context) {
        super(context);
    }

    @Override
    protected void initPosition(Context context) {

        leftMargin = DensityUtils.dp2px(context, 10);
        bottomMargin = DensityUtils.dp2px(context, 100);
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        // The left margin is 10 dp, and the top is the screen height minus 100 dp minus the status
        // bar. For example, 1920 - 300 - 72 = 1548 when 100 dp is 300 px.
        setGravity(Gravity.TOP | Gravity.LEFT, leftMargin, screenHeight - bottomMargin - getStatusBarHeight());
    }

    @Override
    protected void onTap(View view) {
        if (view != floatView) {
            hide();
            if (view == snapButton) {
                // true marks the snap button and false the cancel button. The bar comes back only
                // when FloatConfig returns false.
                if (!FloatConfig.onSnapBarClick(true, true)) {
                    show();
                }
            } else if (view == cancelButton) {
                if (!FloatConfig.onSnapBarClick(true, false)) {
                    show();
                }
            }
        }
    }

}
