/*
 * Drag-and-tap handler for a FloatWindow that writes gesture state straight into the owner's
 * package-private fields. DOWN stores the grab offset and the start point, with y measured below
 * the status bar. Each MOVE updates the point and calls owner.updatePosition, and an UP within 5
 * px of the start calls owner.onTap.
 */
package com.netease.bugease.view;

import android.view.MotionEvent;
import android.view.View;

class FloatTouchListener implements View.OnTouchListener {
    final FloatWindow owner;

    FloatTouchListener(FloatWindow floatWindow) {
        this.owner = floatWindow;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Coordinates relative to the touched view serve as the grab offset, so the window
                // keeps its place under the finger.
                this.owner.touchOffsetX = event.getX();
                this.owner.touchOffsetY = event.getY();
                this.owner.downRawX = event.getRawX();
                this.owner.downRawY = event.getRawY() - this.owner.getStatusBarHeight();
                this.owner.rawX = event.getRawX();
                this.owner.rawY = event.getRawY() - this.owner.getStatusBarHeight();

                v.getLocalVisibleRect(this.owner.visibleRect);
                v.getLocationOnScreen(this.owner.location);
                break;
            case MotionEvent.ACTION_UP:
                // A tap is an up that moved under 5 px on both axes from the down point.
                if (Math.abs(this.owner.rawX - this.owner.downRawX) < 5 && Math.abs(this.owner.rawY - this.owner.downRawY) < 5) {
                    this.owner.onTap();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                this.owner.rawX = event.getRawX();
                this.owner.rawY = event.getRawY() - this.owner.getStatusBarHeight();
                this.owner.updatePosition();
                break;
        }
        // Returning false also passes each event to the view's own onTouchEvent; the later events
        // of a gesture keep arriving only if that handler consumes the DOWN.
        return false;
    }
}
