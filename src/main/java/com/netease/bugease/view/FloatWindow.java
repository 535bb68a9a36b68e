/*
 * Floating bug button added directly to the WindowManager, as a TOAST window on API 19+ and a
 * PHONE window below that, with a RoundProgress that mirrors the send state. The constructor adds
 * a hidden FloatLayout once. show makes it visible only when FloatConfig.shouldHideFloat returns
 * false, then restores the button's look from FloatConfig.sendState through the FloatCallback it
 * also exposes as callback. FloatTouchListener drives dragging through updatePosition and taps
 * through onTap, and it shares the package-private touch fields. removeFromWindow detaches the
 * layout, and addToWindow does not attach it again because floatLayout is still set.
 */
package com.netease.bugease.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.netease.bugease.R;
import com.netease.bugease.callback.OperationCallback;
import com.netease.bugease.util.ActivityTracker;
import com.netease.bugease.util.FloatConfig;

import java.lang.reflect.Field;

public class FloatWindow {
    /**
     * Package-private so FloatCallback can check its visibility.
     */
    FloatLayout floatLayout;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    protected RoundProgress roundProgress;

    float touchOffsetX;
    float touchOffsetY;
    float rawX;
    float rawY;

    float downRawX;
    float downRawY;
    private int statusBarHeight;
    /**
     * Field initializers run before the constructor body, so the listener exists when addToWindow
     * attaches it.
     */
    protected View.OnTouchListener touchListener = new FloatTouchListener(this);
    Rect visibleRect;
    int[] location;
    /**
     * FloatWindowManager republishes this same object as its own callback.
     */
    public OperationCallback callback;

    public FloatWindow(Context context) {
        addToWindow(context.getApplicationContext());
        visibleRect = new Rect();
        location = new int[2];
        callback = new FloatCallback(this);
    }

    protected void addToWindow(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        // This guard stops a second call from adding another window.
        if (null == floatLayout) {
            floatLayout = new FloatLayout(context);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            if (Build.VERSION.SDK_INT >= 19) {
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            params.format = PixelFormat.RGBA_8888;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.gravity = Gravity.TOP | Gravity.LEFT;
            // The window size comes from FloatLayout's static width and height.
            params.width = FloatLayout.width;
            params.height = FloatLayout.height;
            params.x = 0;
            // E.g. a 1920 px tall display places the top at y 960.
            params.y = screenHeight / 2;

            setParams(params);
            roundProgress = (RoundProgress) floatLayout.findViewById(R.id.float_rp);
            roundProgress.setBackgroundResource(com.netease.bugease.R.drawable.bugease_bug_send_def_selector);
            roundProgress.setOnTouchListener(touchListener);

            // Hidden before it is attached, so it appears only after show passes its checks.
            hide();
            try {
                // If addView fails, the error is printed and the object stays usable, but nothing
                // is on screen.
                windowManager.addView(floatLayout, params);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void show(Context context) {
        // Defaults to suppressed, so a failing hide check keeps the button hidden.
        Boolean isSuppressed = true;
        try {
            isSuppressed = FloatConfig.shouldHideFloat(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The layout is made visible before the callbacks run because they do nothing while it is
        // not visible.
        if (this.floatLayout != null && !isSuppressed) {
            this.floatLayout.setVisibility(View.VISIBLE);
            // Replays the current send: state 1 restarts the sending animation, state 2 shows the
            // idle look, and any other value shows the failure look. With no sendState the button
            // shows the idle look.
            if (FloatConfig.sendState != null) {
                int state = FloatConfig.sendState.state;
                if (state == 1) {
                    this.callback.onSendStart();
                } else if (state == 2) {
                    this.roundProgress.animate = false;
                    this.roundProgress.setBackgroundResource(com.netease.bugease.R.drawable.bugease_bug_send_def_selector);
                } else {
                    this.callback.onSendFail(null);
                    this.roundProgress.animate = false;
                }

            } else {
                this.roundProgress.setBackgroundResource(com.netease.bugease.R.drawable.bugease_bug_send_def_selector);
                this.roundProgress.animate = false;
            }
        }
    }

    public void hide() {
        if (this.floatLayout != null) {
            this.floatLayout.setVisibility(View.GONE);
        }
    }

    /**
     * location and visibleRect come from the last DOWN; subtracting the screen origin turns screen
     * coordinates into view coordinates.
     */
    protected boolean containsPoint(float x, float y) {
        return visibleRect.contains((int)x -location[0], (int)y -location[1]);
    }

    /**
     * Hides the button and then calls show again when the top activity allows it, which replays
     * the send state. On an allowed screen a tap therefore ends with the button visible.
     */
    protected void onTap() {
        hide();
        if (!FloatConfig.shouldHideFloat(ActivityTracker.getInstance().getTopActivity())) {
            show(ActivityTracker.getInstance().getTopActivity());
        }
    }

    protected void setParams(WindowManager.LayoutParams params) {
        this.layoutParams = params;
    }

    /**
     * E.g. a finger at raw x 400 that grabbed 30 px inside the button puts the window at x 370.
     */
    protected void updatePosition() {
        try {
            if (layoutParams != null && windowManager != null) {
                layoutParams.x = (int) (rawX - touchOffsetX);
                layoutParams.y = (int) (rawY - touchOffsetY);
                windowManager.updateViewLayout(floatLayout, layoutParams);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Cached after the first successful lookup; on failure it stays 0 and is looked up again on
     * the next call.
     */
    protected int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = floatLayout.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    protected void removeFromWindow() {
        try {
            // Exceptions, for example when addView had failed, are printed.
            windowManager.removeView(floatLayout);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
