/*
 * Mirrors send progress on a FloatWindow's RoundProgress button: sending animates it over the
 * default background, a failure stops the animation and shows the failure background, and a
 * success shows a success icon that ResetIconRunnable swaps back two seconds later. Each callback
 * does nothing while the floating layout is missing or not visible.
 */
package com.netease.bugease.view;

import android.os.Handler;
import android.view.View;

import com.netease.bugease.R;
import com.netease.bugease.callback.OperationCallback;

class FloatCallback extends OperationCallback {
    final FloatWindow owner;

    FloatCallback(FloatWindow floatWindow) {
        this.owner = floatWindow;
    }

    @Override
    public void onSendStart() {
        if (this.owner.floatLayout != null && this.owner.floatLayout.getVisibility() == View.VISIBLE) {
            this.owner.roundProgress.setBackgroundResource(R.drawable.bugease_bug_send_def_selector);
            this.owner.roundProgress.animate = true;
        }
    }

    @Override
    public void onSendFail(Object sendTask) {
        if (this.owner.floatLayout != null && this.owner.floatLayout.getVisibility() == View.VISIBLE) {
            this.owner.roundProgress.animate = false;
            this.owner.roundProgress.setBackgroundResource(R.drawable.bugease_bug_send_fail_selector);
        }
    }

    @Override
    public void onSendSuccess(Object result) {
        if (this.owner.floatLayout != null && this.owner.floatLayout.getVisibility() == View.VISIBLE) {
            this.owner.roundProgress.animate = false;
            this.owner.roundProgress.setBackgroundResource(R.drawable.bugease_ic_send_succ);
            // new Handler() binds to the calling thread's looper, so this needs a thread that has
            // one; 2000 ms is how long the success icon stays.
            new Handler().postDelayed(new ResetIconRunnable(this), 2000);
        }
    }
}
