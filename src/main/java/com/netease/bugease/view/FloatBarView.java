/*
 * A floating button, placed at the left edge at half the screen height, that passes taps to
 * FloatConfig and shows upload progress on its round progress view. Inflation creates its own
 * FloatBarSendCallback. It is public so other code can pass send events to it, and show() replays
 * the current FloatConfig.sendState through the same path.
 */
package com.netease.bugease.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.netease.bugease.R;
import com.netease.bugease.callback.OperationCallback;
import com.netease.bugease.util.FloatConfig;

/**
 * Floating bar whose round progress view mirrors the send state of FloatConfig.sendState.
 */
public class FloatBarView extends FloatToastView {

    RoundProgress progressView;
    public OperationCallback sendCallback;

    @Override
    protected void inflateView(LayoutInflater layoutInflater) {
        floatView = layoutInflater.inflate(R.layout.bugease_float_bar, null);
        progressView = (RoundProgress) floatView.findViewById(R.id.float_rp);
        progressView.setOnTouchListener(this);

        sendCallback = new FloatBarSendCallback(this);
    }

    public FloatBarView(Context context) {
        super(context);
    }

    @Override
    protected void initPosition(Context context) {
        setGravity(Gravity.TOP | Gravity.LEFT, 0, windowManager.getDefaultDisplay().getHeight() / 2);
    }

    @Override
    protected void onTap(View view) {
        hide();
        // The bar is hidden before FloatConfig handles the tap, and it is shown again only when
        // onFloatBarClick returns false.
        if (!FloatConfig.onFloatBarClick()) {
            show();
        }
    }

    @Override
    public void show() {
        if (!FloatConfig.floatDisabled) {
            super.show();
            // State 1 restarts the animation through onSendStart, and state 2 stops it on the
            // default background. Any other value is shown as a failure. With no sendState, the
            // default background is shown without animation.
            if (FloatConfig.sendState != null) {
                int state = FloatConfig.sendState.state;
                if (state == 1) {
                    sendCallback.onSendStart();
                } else if (state == 2) {
                    progressView.animate = false;
                    progressView.setBackgroundResource(R.drawable.bugease_bug_send_def_selector);
                } else {
                    sendCallback.onSendFail(null);
                }
            } else {
                progressView.setBackgroundResource(R.drawable.bugease_bug_send_def_selector);
                progressView.animate = false;
            }
        }
    }
}
