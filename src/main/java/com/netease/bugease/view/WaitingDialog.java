/*
 * Dialog showing the bugease progress layout with the waiting-dialog style, its window centered on
 * screen.
 */
package com.netease.bugease.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.netease.bugease.R;

public class WaitingDialog extends Dialog {
    public WaitingDialog(Context context) {
        super(context, R.style.bugease_waiting_dialog);
        setContentView(R.layout.bugease_progress_dialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }
}
