/*
 * Draggable floating bar hosted in a Toast's window. setup reaches the Toast's private TN object
 * by reflection, takes its window layout params, sets new flags, points TN at the bar view and
 * invokes TN.show so the window is added, then hides the view. After that, show and hide only
 * toggle the view's visibility. Touches on the bar and on its RoundProgress child drag the window
 * by rewriting layoutParams.x/y through the WindowManager, and an up near the down point counts as
 * a tap. Subclasses change the view, the start position and the tap action through inflateView,
 * initPosition and onTap.
 */
package com.netease.bugease.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.netease.bugease.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FloatToastView implements View.OnTouchListener {
    private Context context;
    protected WindowManager windowManager;

    private Toast toast;
    private Object toastTn;
    private Method showMethod;
    private Method hideMethod;
    private WindowManager.LayoutParams layoutParams;
    /**
     * -1 leaves the Toast window's own animation unchanged.
     */
    private int windowAnimations = -1;
    /**
     * Records the last show or hide call, not the window's real state.
     */
    boolean visible = false;
    protected View floatView;

    /**
     * Offset from the window's corner to the finger at ACTION_DOWN, so a drag keeps the window
     * under the finger.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    private float rawX;
    private float rawY;

    private float downRawX;
    private float downRawY;
    protected int statusBarHeight;
    private Rect visibleRect;
    private int[] location;

    public FloatToastView(Context context){
        // setup must run first because it assigns windowManager, which initPosition reads.
        setup(context);
        initPosition(context);
    }

    /**
     * Only changes visibility; the window stays attached. Any exception is printed, and visible is
     * still set.
     */
    public void show() {
        try {
            this.getView().setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        visible = true;
    }

    public void hide() {
        try {
            this.getView().setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        visible = false;
    }

    public View getView() {
        return toast.getView();
    }

    void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    private void setup(Context context) {
        // Uses the application context so that the Toast and the window hold no Activity.
        this.context = context.getApplicationContext();
        if (toast == null) {
            toast = new Toast(this.context);
        }

        visibleRect = new Rect();
        location = new int[2];
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflateView(inflater);
        floatView.setOnTouchListener(this);
        toast.setView(floatView);
        try {
            windowManager = (WindowManager) this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            // mTN, mParams and mNextView are private framework fields; if any lookup fails, the
            // catch prints it and skips the remaining steps, including the initial show.
            Field tnField = toast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            toastTn = tnField.get(toast);
            showMethod = toastTn.getClass().getMethod("show");
            hideMethod = toastTn.getClass().getMethod("hide");
            Field tnParamsField = toastTn.getClass().getDeclaredField("mParams");
            tnParamsField.setAccessible(true);
            layoutParams = (WindowManager.LayoutParams) tnParamsField.get(toastTn);

            // Assigning instead of OR-ing replaces whatever flags TN had. FLAG_NOT_FOCUSABLE
            // leaves key input with the app, and FLAG_NOT_TOUCH_MODAL lets touches outside the bar
            // reach the windows below.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

            if (windowAnimations != -1) {
                layoutParams.windowAnimations = windowAnimations;
            }

            Field tnNextViewField = toastTn.getClass().getDeclaredField("mNextView");
            tnNextViewField.setAccessible(true);
            // TN.show displays mNextView, so it must point at the bar before the call.
            tnNextViewField.set(toastTn, toast.getView());

            // Adds the window once; hide() then leaves it attached but GONE until show().
            showMethod.invoke(toastTn);
            hide();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * New corner = finger position minus grab offset; e.g. a finger at x 300 that grabbed the bar
     * 20 px right of its left edge puts the window at x 280.
     */
    private void updatePosition() {
        try {
            if (layoutParams != null && windowManager != null) {
                layoutParams.x = (int) (rawX - touchOffsetX);
                layoutParams.y = (int) (rawY - touchOffsetY);
                windowManager.updateViewLayout(toast.getView(), layoutParams);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // visibleRect and location give containsPoint its view-relative origin.
                floatView.getLocalVisibleRect(visibleRect);
                floatView.getLocationOnScreen(location);
                downRawX = event.getRawX();
                downRawY = event.getRawY() - getStatusBarHeight();
                touchOffsetX = downRawX - location[0];
                touchOffsetY = event.getRawY() - location[1];
                rawX = event.getRawX();
                rawY = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY() - getStatusBarHeight();
                // The window moves on every move event, not only at the end of the drag.
                updatePosition();
                break;
            case MotionEvent.ACTION_UP:
                // A tap is an up within 5 px of the down point on both axes. rawX and rawY hold
                // the last DOWN or MOVE point.
                if (Math.abs(rawX - downRawX) < 5 && Math.abs(rawY - downRawY) < 5) {
                    onTap(v);
                }
                break;
        }
        // Consumes every event so the whole gesture stays with this listener.
        return true;
    }

    /**
     * Resolves the internal status_bar_height dimension by reflection and caches it; if the lookup
     * fails it stays 0 and is tried again on the next call.
     */
    protected int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = toast.getView().getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    private boolean containsPoint(float x, float y) {
        return visibleRect.contains((int)x - location[0], (int)y - location[1]);
    }

    protected void inflateView(LayoutInflater inflater) {
        floatView = inflater.inflate(R.layout.bugease_float_bar, null);
        RoundProgress roundProgress = (RoundProgress) floatView.findViewById(R.id.float_rp);
        // The child gets the same listener, so a drag that starts on RoundProgress also moves the
        // window.
        roundProgress.setOnTouchListener(this);
    }

    protected void initPosition(Context context){
        // Starts at the left edge, half the display height down.
        setGravity(Gravity.TOP | Gravity.LEFT, 0, windowManager.getDefaultDisplay().getHeight() / 2);
    }

    protected void onTap(View v) {
        // The default tap hides the bar; subclasses override this for other actions.
        hide();
    }

    protected void removeFloat() {
        try {
            // Hides through TN first; removeView sits outside the try, so its exceptions reach the
            // caller.
            hideMethod.invoke(toastTn);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        windowManager.removeView(floatView);
    }
}
