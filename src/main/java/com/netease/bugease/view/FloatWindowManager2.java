/*
 * Owns one floating window, added directly to the WindowManager, that holds a snap button and a
 * cancel button. getInstance(Context) creates the single instance, runs the mode-specific init and
 * may make the window visible; the no-argument getInstance returns null until then. onTouch serves
 * the root and both buttons: it records the press, moves the window on drags and turns short
 * presses on a button into clicks. A click hides the window and passes the choice to
 * FloatConfig.onSnapBarClick.
 */
package com.netease.bugease.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.netease.bugease.AppConfig;
import com.netease.bugease.R;
import com.netease.bugease.session.SessionHelper;
import com.netease.bugease.util.ActivityTracker;
import com.netease.bugease.util.DensityUtils;
import com.netease.bugease.util.FloatConfig;
import com.netease.bugease.util.ModeRouter;

import java.lang.reflect.Field;

public class FloatWindowManager2 implements View.OnTouchListener {
    private static FloatWindowManager2 instance;


    private WindowManager windowManager;
    private RelativeLayout rootLayout;
    private WindowManager.LayoutParams windowParams;
    private int statusBarHeight;
    /**
     * rawX/rawY hold the latest touch point and downRawX/downRawY the press point, both with Y
     * reduced by the status bar height. offsetX/offsetY hold the press point relative to the
     * window's top-left corner.
     */
    private float rawX;
    private float rawY;
    private float downRawX;
    private float downRawY;
    private float offsetX;
    private float offsetY;
    /**
     * Time of the last accepted click, used to drop clicks within 1000 ms of it.
     */
    private long lastClickTime = 0;

    private Rect visibleRect;
    private int[] screenLocation;
    private View snapButton;
    private View cancelButton;

    private FloatWindowManager2(Context context) {
        createWindow(context.getApplicationContext());
        visibleRect = new Rect();
        screenLocation = new int[2];
    }

    public static FloatWindowManager2 getInstance() {
        return instance;
    }

    public static FloatWindowManager2 getInstance(Context context) {
        // These mode checks run on every call, not only when the instance is first created.
        if (AppConfig.getInstance().getMode() == 2) {
            ModeRouter.init();
        } else if (AppConfig.getInstance().getMode() == 4) {
            SessionHelper.init();
        }
        if (instance == null) {
            instance = new FloatWindowManager2(context);
        }
        // Visibility is re-checked on every call, even when the instance already existed.
        instance.showIfAllowed(context.getApplicationContext());
        return instance;
    }

    protected void createWindow(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        if (rootLayout == null) {
            rootLayout = new RelativeLayout(context);
            LayoutInflater.from(context).inflate(R.layout.bugease_float_bar_snap, rootLayout);
            snapButton = rootLayout.findViewById(R.id.btn_float_snap);
            snapButton.setOnTouchListener(this);
            cancelButton = rootLayout.findViewById(R.id.btn_float_cancel);
            cancelButton.setOnTouchListener(this);
            rootLayout.setOnTouchListener(this);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            params.format = PixelFormat.RGBA_8888;
            // Not focusable and not touch-modal, so key input and touches outside the window still
            // reach the app underneath.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.x = DensityUtils.dp2px(context, 10);
            // The window starts 10 dp from the left and 100 dp plus the status bar above the
            // bottom. For example, a 1920 px screen where 100 dp is 300 px and the status bar is
            // 72 px gives y = 1548.
            params.y = screenHeight - DensityUtils.dp2px(context, 100) - getStatusBarHeight();
            setWindowParams(params);
            // If addView throws, the error is only printed and the window stays unattached.
            try {
                windowManager.addView(rootLayout, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showIfAllowed(Context context) {
        // Defaults to hiding, so if shouldHideFloat throws, the window keeps its current
        // visibility. This method can only make the window visible; hide() does the hiding.
        Boolean b = true;
        try {
            b = FloatConfig.shouldHideFloat(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!b) {
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (rootLayout != null) {
            rootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Converts screen coordinates into the root layout's space using the location and visible rect
     * captured at the last ACTION_DOWN, then tests containment.
     */
    protected boolean isInside(float rawX, float rawY) {
        return visibleRect.contains((int) rawX - screenLocation[0], (int) rawY - screenLocation[1]);
    }

    protected void onFloatClick(View view) {
        // Touches on the root layout itself only drag the window and are never handled as clicks.
        if (view == rootLayout) {
            return;
        }

        // Clicks are debounced: taps at 0 ms and 600 ms give one click.
        if (System.currentTimeMillis() - lastClickTime < 1000L) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        hide();
        // The second argument is true for the snap button and false otherwise, which here can only
        // be the cancel button.
        if (view == snapButton) {
            if (!FloatConfig.onSnapBarClick(true, true)) {
                showIfAllowed(ActivityTracker.getInstance().getTopActivity());
            }
        } else {
            if (!FloatConfig.onSnapBarClick(true, false)) {
                showIfAllowed(ActivityTracker.getInstance().getTopActivity());
            }
        }
    }

    protected void setWindowParams(WindowManager.LayoutParams windowParams) {
        this.windowParams = windowParams;
    }

    protected void updatePosition() {
        try {
            if (this.windowParams != null && windowManager != null) {
                // The new top-left is the finger position minus the press offset inside the
                // window. For example, rawX 300 with offsetX 40 gives x = 260.
                this.windowParams.x = (int) (this.rawX - this.offsetX);
                this.windowParams.y = (int) (this.rawY - this.offsetY);
                windowManager.updateViewLayout(rootLayout, this.windowParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected int getStatusBarHeight() {
        // The height is cached once found. While it is still 0, each call retries the lookup.
        if (statusBarHeight == 0) {
            try {
                // Reads the platform's internal status_bar_height dimension id by reflection and
                // converts it to pixels with rootLayout's resources. It therefore needs rootLayout
                // to exist, and any failure leaves the height at 0.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = rootLayout.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                rootLayout.getLocalVisibleRect(visibleRect);
                rootLayout.getLocationOnScreen(screenLocation);
                this.downRawX = event.getRawX();
                this.downRawY = event.getRawY() - getStatusBarHeight();
                this.offsetX = this.downRawX - screenLocation[0];
                this.offsetY = event.getRawY() - screenLocation[1];
                // The current point starts equal to the press point, so an UP with no MOVE in
                // between always counts as a click.
                this.rawX = event.getRawX();
                this.rawY = event.getRawY() - getStatusBarHeight();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A release counts as a click if it moved less than 5 px on both axes since DOWN.
                if (Math.abs(rawX - downRawX) < 5 && Math.abs(rawY - downRawY) < 5) {
                    onFloatClick(view);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                this.rawX = event.getRawX();
                this.rawY = event.getRawY() - getStatusBarHeight();
                updatePosition();
                break;
            }
        }
        // Consuming every event keeps MOVE and UP events coming to this listener after DOWN.
        return true;
    }
}
