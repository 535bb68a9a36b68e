/*
 * Posted two seconds after a successful send to restore the floating bar's default progress
 * background, whether or not the bar is still visible.
 */
package com.netease.bugease.view;

import com.netease.bugease.R;

class ResetBackgroundTask implements Runnable {

    final FloatBarSendCallback callback;

    ResetBackgroundTask(FloatBarSendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.floatBar.progressView.setBackgroundResource(R.drawable.bugease_bug_send_def_selector);
    }
}
