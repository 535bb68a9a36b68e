/*
 * Chooses between a FloatBarView and a FloatWindow for the floating button and forwards show, hide
 * and destroy to the one selected. The constructor sets useSystemFloat to false, so the
 * FloatWindow branch runs. show returns at once while FloatConfig.floatActive is true. destroy
 * detaches the window and drops it, so a later show builds a new one.
 */
package com.netease.bugease.view;

import android.content.Context;
import android.os.Build;

import com.netease.bugease.callback.OperationCallback;
import com.netease.bugease.util.FloatConfig;

public class FloatWindowManager {
    public OperationCallback callback;
    private FloatBarView systemFloat;
    private FloatWindow windowFloat;
    private boolean useSystemFloat;

    public FloatWindowManager(Context context){
        if (Build.VERSION.SDK_INT >= 19) {
        }
        useSystemFloat = false;
        windowFloat = new FloatWindow(context);
        // callback is read again from every new FloatWindow, so senders update the window that is
        // currently attached.
        callback = windowFloat.callback;
    }

    public void show(Context context) {

        if (FloatConfig.floatActive) {
            return;
        }

        if (useSystemFloat) {
            if (systemFloat == null) {
                systemFloat = new FloatBarView(context);
            }
            systemFloat.show();
        }
        else {
            if (windowFloat == null) {
                windowFloat = new FloatWindow(context);
                callback = windowFloat.callback;
            }
            windowFloat.show(context);
        }
    }

    public void hide() {
        if (useSystemFloat) {
            if (systemFloat != null) {
                systemFloat.hide();
            }
        } else {
            if (windowFloat != null) {
                windowFloat.hide();
            }
        }
    }

    public void destroy() {
        if (useSystemFloat) {
            if (systemFloat != null) {
                systemFloat.hide();
                systemFloat.removeFloat();
                systemFloat = null;
            }
        } else {
            if (windowFloat != null) {
                windowFloat.hide();
                windowFloat.removeFromWindow();
                windowFloat = null;
            }
        }
    }
}
