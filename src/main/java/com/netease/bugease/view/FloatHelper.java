/*
 * Process-wide singleton that turns the floating bug button on and off. The constructor makes sure
 * a FloatWindowManager2 exists, built with the application context. show sets
 * FloatConfig.floatActive and asks that manager to showIfAllowed, and hide forwards to it. destroy
 * hides, drops the singleton and clears floatActive, so the next getInstance builds a new helper.
 * The SnapFloatBarView branch runs only when useStandalone is true, and the constructor sets it to
 * false.
 */
package com.netease.bugease.view;

import android.content.Context;
import android.os.Build;

import com.netease.bugease.util.FloatConfig;

public class FloatHelper {
    private static FloatHelper instance;
    private SnapFloatBarView floatView;
    private boolean useStandalone;

    /**
     * Returns the current instance or null, never creating one.
     */
    public static FloatHelper peekInstance() {
        return instance;
    }

    public static FloatHelper getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton holds no Activity.
            instance = new FloatHelper(context.getApplicationContext());
        }
        return instance;
    }

    private FloatHelper(Context context){
        if (Build.VERSION.SDK_INT >= 19) {
        }
        useStandalone = false;
        if (FloatWindowManager2.getInstance() == null) {
            FloatWindowManager2.getInstance(context);
        }
    }

    public void show(Context context) {
        // Set before showing, even if showIfAllowed then keeps the button hidden.
        FloatConfig.floatActive = true;
        if (useStandalone) {
            if (floatView == null) {
                floatView = new SnapFloatBarView(context);
            }
            floatView.show();
        }
        else {
            // Recreates the manager if it was cleared after this helper was built.
            if (FloatWindowManager2.getInstance() == null) {
                FloatWindowManager2.getInstance(context);
            }
            FloatWindowManager2.getInstance().showIfAllowed(context);
        }
    }

    public void hide() {
        if (useStandalone) {
            if (floatView != null) {
                floatView.hide();
            }
        } else {
            if (FloatWindowManager2.getInstance() != null) {
                FloatWindowManager2.getInstance().hide();
            }
        }
    }

    public static void destroy() {
        if (instance != null) {
            instance.hide();
        }
        instance = null;
        FloatConfig.floatActive = false;
    }
}
