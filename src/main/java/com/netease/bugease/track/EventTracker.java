/*
 * Turns raw window input into TrackEvent records sent to FloatConfig.recorder: taps, long presses,
 * swipes, two-finger pinches, key releases, menu picks, orientation changes and typed text.
 * handleTouch keeps finger positions in fields between calls, so it relies on seeing each
 * gesture's events in order. Each touch record is tied to the view under the lift point, found by
 * hit-testing the decor view, and carries that view's resource name, class and text, with password
 * fields masked.
 */
package com.netease.bugease.track;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.InputType;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;

import com.netease.bugease.AppConfig;
import com.netease.bugease.util.ActivityTracker;
import com.netease.bugease.util.FloatConfig;

public class EventTracker {
    private final String clickAction = "Click";
    private final String longClickAction = "LongClick";
    private final String maskedText = "******";
    private float upX, upY, downX, downY, pinchStartDistance;
    private float secondDownX, secondDownY, secondUpX, secondUpY;
    private long lastMultiTouchTime = 0;
    /**
     * Static, so input ids keep counting across all tracker instances.
     */
    private static Long idCounter = 0l;

    public boolean handleTouch(Activity activity, MotionEvent event) {
        View view = null;
        // ACTION_MASK strips the pointer index bits, so pointer-down and pointer-up of any finger
        // compare equal to their base action.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            downX = event.getX(0);
            downY = event.getY(0);
        } else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            upX = event.getX(0);
            upY = event.getY(0);
            // A two-finger lift within the last 100 ms means this up ends a gesture already
            // handled, so it isn't also recorded as a swipe or click.
            if ((System.currentTimeMillis() - lastMultiTouchTime) < 100) { // two finger gesture
                return false;
            }
            view = findTouchedView(activity, upX, upY);
            String action;
            // Movement past the slop makes a swipe; otherwise under 500 ms from down to up is a
            // click and anything longer a long click. Example with a slop of 24: down (100,100),
            // up (110,300) moves 200 down, so it becomes Swipe Down.
            if (isBeyondTouchSlop(downX, downY, upX, upY, activity)) {
                action = this.detectSwipeDirection(downX, downY, upX, upY);
            } else if ((event.getEventTime() - event.getDownTime()) < 500) {
                action = this.clickAction;
            } else {
                action = this.longClickAction;
            }
            FloatConfig.recorder.record(buildTouchEvent(activity, view, action, downX, downY, upX, upY));
        } else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
            secondDownX = event.getX(1);
            secondDownY = event.getY(1);
            pinchStartDistance = (float) Math.sqrt((secondDownX - downX) * (secondDownX - downX)
                    + (secondDownY - downY) * (secondDownY - downY));
        } else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
            // Pointer-up still reports both pointers, so indexes 0 and 1 give the two fingers' end
            // points whichever one lifted.
            upX = event.getX(0);
            upY = event.getY(0);
            secondUpX = event.getX(1);
            secondUpY = event.getY(1);
            // Only lifts with exactly two pointers are classified; with three or more fingers down
            // this event is ignored.
            if (event.getPointerCount() == 2) {
                // Stamping the time here makes the final single-finger up, which follows right
                // after, get skipped.
                lastMultiTouchTime = System.currentTimeMillis();
                String gesture = detectGesture(downX, downY, upX, upY, secondDownX, secondDownY, secondUpX, secondUpY);
                // A two-finger right swipe starts recording only in mode 3 when not already
                // recording; other two-finger swipes are not recorded.
                if (! FloatConfig.recording
                        && gesture != null
                        && (gesture.equals("Double Finger Swipe Right") && AppConfig.getInstance().getMode() == 3)) {
                    FloatConfig.startRecording();
                } else if (gesture != null && (gesture.equalsIgnoreCase("Zoom In") || gesture.equalsIgnoreCase("Zoom out"))) {// pinch in, pinch out
                    TrackEvent event0 = new TrackEvent(gesture, null);
                    event0.setStartPoints(downX, downY, secondDownX, secondDownY);
                    event0.setEndPoints(upX, upY, secondUpX, secondUpY);
                    FloatConfig.recorder.record(event0);
                }
            }
        }
        return true;
    }

    /**
     * The id passed in is stored as the event value; the view class is fixed to "Menu" and the
     * text is the item's toString.
     */
    void trackMenuItem(int menuId, MenuItem menuItem) {
        TrackEvent event = new TrackEvent(ActivityTracker.getInstance().getPageName(), clickAction,
                String.valueOf(menuId));
        event.setViewClass("Menu");
        event.setText(menuItem.toString());
        FloatConfig.recorder.record(event);
    }

    void trackKeyEvent(KeyEvent event) {
        // Only key releases are recorded, so each press is logged once, under its name from
        // keyCodeName.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            FloatConfig.recorder.record(
                    new TrackEvent(ActivityTracker.getInstance().getPageName(), "Press Key", keyCodeName(event.getKeyCode())));
        }
    }

    /**
     * Touch coordinates are window-relative, so they are shifted by the decor view's window
     * position to match the positions hitTestView compares against.
     */
    private View findTouchedView(Activity activity, float x, float y) {
        View rootView = activity.getWindow().getDecorView();
        if (rootView == null) return null;
        int[] locs = new int[2];
        rootView.getLocationInWindow(locs);
        return hitTestView(rootView, locs[0]+x, locs[1]+y);
    }

    /**
     * Depth-first: if the point lies in vg, the first child in index order that contains it is
     * searched further, and vg itself is returned when no child does; a point outside vg returns
     * null.
     */
    private View hitTestView(View vg, float x, float y) {
        View hit = null;
        int[] locs = new int[2];
        vg.getLocationInWindow(locs);
        if (isPointInside(x, y, locs[0], locs[1],
                vg.getWidth(), vg.getHeight())) {

            hit = vg;
            if (vg instanceof ViewGroup) {
                for (int index = 0; index < ((ViewGroup)vg).getChildCount(); index++) {
                    hit = hitTestView(((ViewGroup)vg).getChildAt(index), x, y);
                    if (hit != null) {
                        break;
                    }
                }
                if (hit == null) {// in parent, no child is in point
                    hit = vg;
                }
            }
        }
        return hit;
    }

    private String getViewResourceName(Activity activity, View view) {
        String id = "";
        try {
            if (null == view || null == activity) {
                return id;
            }

            if (-1 == view.getId()) {
                id = "";
            } else {
                String resourceName = activity.getResources().getResourceName(
                        view.getId());
                // Keeps only the entry after the last slash, e.g. "pkg:id/login_button" gives
                // "login_button"; a lookup that throws also leaves "".
                id = resourceName.substring(resourceName.lastIndexOf("/") + 1,
                        resourceName.length());
            }
        } catch (Exception e) {
        }
        return id;
    }

    private boolean isPointInside(float x, float y, int left, int top, int w,
            int h) {
        // Edges are inclusive: with left 0 and width 100, x of 0 and 100 are both inside, so a
        // point on a shared edge goes to the earlier child in hitTestView.
        if (x >= left && x <= left + w) {
            if (y >= top && y <= top + h) {
                return true;
            }
        }
        return false;
    }

    private TrackEvent buildTouchEvent(Activity activity, View view, String action, float downX, float downY, float upX, float upY) {
        TrackEvent event = new TrackEvent(ActivityTracker.getInstance().getPageName(), action, downX, downY, upX, upY);
        event.setViewId(getViewResourceName(activity, view));
        event.setViewClass(getViewClassName(view));
        event.setText(getViewText(view));
        return event;
    }

    TrackEvent buildInputEvent(View view, String type, String value, Long id) {
        TrackEvent event = new TrackEvent(ActivityTracker.getInstance().getPageName(), type, value);
        event.setViewId(getViewResourceName(ActivityTracker.getInstance().getActivity(), view));
        event.setViewClass(getViewClassName(view));
        event.setInputId(id);
        // For "Input" events the value is the text TextChangeWatcher already masked; other types
        // read the view's own text.
        if (type != null && value != null && type.equals("Input")) {
            event.setText(value);
        } else {
            event.setText(getViewText(view));
        }
        return event;
    }

    private TrackEvent buildEvent(Activity activity, View view, String type, String value) {
        TrackEvent event = new TrackEvent(ActivityTracker.getInstance().getPageName(), type, value);
        event.setViewId(getViewResourceName(activity, view));
        event.setViewClass(getViewClassName(view));
        event.setText(getViewText(view));
        return event;
    }

    private String getViewText(View view) {
        String text = "";
        try {
            if (null == view) return text;

            if (view instanceof EditText) {
                int inputType = ((EditText) view).getInputType();
                // The text test checks only the password variation bits without the class, while
                // the number test needs both class and variation; either returns the mask.
                if ( (inputType & InputType.TYPE_TEXT_VARIATION_PASSWORD) == InputType.TYPE_TEXT_VARIATION_PASSWORD
                        || ((inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER
                        && (inputType & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                    // password entry of EditText
                    return maskedText;
                }
            }
            // Reflection reads any public no-argument getText, as on TextView and its subclasses;
            // a view without one throws, and a null result fails on toString, both leaving "".
            Object obj = view.getClass().getMethod("getText").invoke(view);
            text = obj.toString();
        } catch (Exception e) {
        }
        return text;
    }

    private String getViewClassName(View view) {
        if (null == view) return "";

        // Class.toString gives e.g. "class android.widget.Button", so the part after the space is
        // the full class name.
        String name = view.getClass().toString();
        String[] names = name.split(" ");
        return names[1];
    }

    private String keyCodeName(int keyCode) {
        String keyCodeName = "";
        // Newer releases name any code through the platform; older ones name only five keys and
        // otherwise fall back to the number as text.
        if (Build.VERSION.SDK_INT > 10) {
            keyCodeName = KeyEvent.keyCodeToString(keyCode);
        } else {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                keyCodeName = "KEYCODE_BACK";
            } else if (KeyEvent.KEYCODE_HOME == keyCode) {
                keyCodeName = "KEYCODE_HOME";
            } else if (KeyEvent.KEYCODE_MENU == keyCode) {
                keyCodeName = "KEYCODE_MENU";
            } else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
                keyCodeName = "KEYCODE_VOLUME_DOWN";
            } else if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
                keyCodeName = "KEYCODE_VOLUME_UP";
            } else {
                keyCodeName = String.valueOf(keyCode);
            }
        }
        return keyCodeName;
    }


    private boolean isBeyondTouchSlop(float downX, float downY,
            float currentX, float currentY, Activity activity) {
        float distanceX = Math.abs(downX - currentX);
        float distanceY = Math.abs(downY - currentY);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(activity);
        int touchSlop = viewConfiguration.getScaledTouchSlop();
        // Movement beyond the scaled touch slop on either axis makes this return true.
        if (distanceX > touchSlop || distanceY > touchSlop) {
            return true;
        } else {
            return false;
        }
    }
    

    private String detectSwipeDirection(float downX, float downY,
            float upX, float upY) {
        float X = upX - downX;
        float Y = upY - downY;
        String direction;
        // The larger axis wins and a tie counts as vertical; screen y grows downward, so negative
        // Y is up. Example: X -150, Y 40 gives Swipe Left.
        if (Math.abs(X) > Math.abs(Y)) {
            if (X < 0) {
                direction = "Swipe Left";
            } else {
                direction = "Swipe Right";
            }
        } else {
            if (Y < 0) {
                direction = "Swipe Up";
            } else {
                direction = "Swipe Down";
            }
        }
        return direction;
    }

    private String detectGesture(float downX0, float downY0, float upX0, float upY0,
            float downX1, float downY1, float upX1, float upY1) {
        float swipeDistance = 200;

        /*-------- two finger swipe left/right --------*/
        float xDiff0 = upX0 - downX0;
        float yDiff0 = upY0 - downY0;
        float xDiff1 = upX1 - downX1;
        float yDiff1 = upY1 - downY1;

        // Both fingers must move mostly sideways and more than 200 px the same way. Example:
        // finger 0 moves (250, 30) and finger 1 (220, -10), giving Double Finger Swipe Right.
        if (Math.abs(xDiff0) > Math.abs(yDiff0) && Math.abs(xDiff1) > Math.abs(yDiff1)) {
            if (xDiff0 < -swipeDistance && xDiff1 < -swipeDistance) {
                return "Double Finger Swipe Left";
            }

            if (xDiff0 > swipeDistance && xDiff1 > swipeDistance) {
                return "Double Finger Swipe Right";
            }
        }

        /*-------- pinch out/in, two finger reversed move detection --------*/
        if ((xDiff0 < 0 && xDiff1 > 0) || (xDiff0 > 0 && xDiff1 < 0)
                || (yDiff0 < 0 && yDiff1 > 0) || (yDiff0 > 0 && yDiff1 < 0)) {
            // Reached when the fingers move opposite ways on some axis; squared spans avoid a
            // square root. Example: a span of (300,0) shrinking to (200,0) gives 90000 - 40000 =
            // 50000, over 100, so Zoom In; a growing span gives Zoom Out.
            int spanPreX = (int) (downX0 - downX1);
            int spanPreY = (int) (downY0 - downY1);
            int spanNowX = (int) (upX0 - upX1);
            int spanNowY = (int) (upY0 - upY1);

            int preL = spanPreX * spanPreX + spanPreY * spanPreY;
            int nowL = spanNowX * spanNowX + spanNowY * spanNowY;
            int diffL = preL - nowL;

            int offset = 100;
            if (diffL > offset) {
                return "Zoom In";
            }else if(diffL < -offset){
                return "Zoom Out";
            }
        }

        return null;
    }

    void trackOrientation(Activity activity) {
        int oldOrientation = FloatConfig.orientation;
        int newOrientation = activity.getRequestedOrientation();

        // A requested orientation other than fixed portrait or landscape is resolved from the
        // display: wider than tall counts as landscape.
        if (newOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                && newOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            Display display = activity.getWindowManager().getDefaultDisplay();
            if (display.getWidth() > display.getHeight()) {
                newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }else {
                newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        }
        // An event is recorded only when a fixed orientation was stored before and has changed;
        // otherwise the new value is just stored, so the first call records nothing.
        if (oldOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||  oldOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (oldOrientation != newOrientation) {
                View contentView = activity.getWindow().getDecorView();
                FloatConfig.recorder.record(buildEvent(activity, contentView, "Screen Orientation Changed", null));
                FloatConfig.orientation = newOrientation;
            }
        } else{
            FloatConfig.orientation = newOrientation;
        }

        // Each call attaches a new watcher with a fresh id to every EditText found in the decor
        // view tree.
        registerTextWatchers(activity.getWindow().getDecorView());
    }

    public void registerTextWatchers(View v) {
        if (v instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) v).getChildCount(); index++) {
                View child = ((ViewGroup) v).getChildAt(index);
                registerTextWatchers(child);
            }

        } else if (v instanceof EditText) {
            EditText editText = (EditText) v;
            Long id = ++idCounter;
            editText.addTextChangedListener(new TextChangeWatcher(this, editText, id));
        }
    }
}
