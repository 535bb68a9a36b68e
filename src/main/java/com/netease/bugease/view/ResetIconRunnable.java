/*
 * Posted by FloatCallback after a success; when it runs it restores the default send background,
 * whether or not the button is still visible.
 */
package com.netease.bugease.view;

import com.netease.bugease.R;

class ResetIconRunnable implements Runnable {
    final FloatCallback owner;

    ResetIconRunnable(FloatCallback floatCallback) {
        this.owner = floatCallback;
    }

    @Override
    public void run()
    {
        this.owner.owner.roundProgress.setBackgroundResource(R.drawable.bugease_bug_send_def_selector);
    }
}
