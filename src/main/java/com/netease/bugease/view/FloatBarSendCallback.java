/*
 * Maps send-progress events onto the floating bar's round progress view. Start shows the default
 * background with animation on, and failure stops the animation on the failure background. Success
 * shows the success icon and schedules a reset. Each handler does nothing while floatBar.visible
 * is false.
 */
package com.netease.bugease.view;

import android.os.Handler;

import com.netease.bugease.R;
import com.netease.bugease.callback.OperationCallback;

class FloatBarSendCallback extends OperationCallback {

    final FloatBarView floatBar;

    FloatBarSendCallback(FloatBarView view) {
        this.floatBar = view;
    }

    @Override
    public void onSendStart() {
        if (floatBar.visible) {
            floatBar.progressView.setBackgroundResource(R.drawable.bugease_bug_send_def_selector);
            floatBar.progressView.animate = true;
        }
    }

    @Override
    public void onSendFail(Object result) {
        if (floatBar.visible) {
            floatBar.progressView.animate = false;
            floatBar.progressView.setBackgroundResource(R.drawable.bugease_bug_send_fail_selector);
        }
    }

    @Override
    public void onSendSuccess(Object result) {
        if (floatBar.visible) {
            floatBar.progressView.animate = false;
            floatBar.progressView.setBackgroundResource(R.drawable.bugease_ic_send_succ);
            // The Handler binds to the calling thread's looper, so that thread must have one.
            // After 2000 ms the task puts the default background back.
            new Handler().postDelayed(new ResetBackgroundTask(this), 2000);
        }
    }
}
