/*
 * Wraps an activity window's original callback and forwards every call to it with the same
 * arguments, returning its result. Key, touch, menu-item and content-changed calls are first
 * passed to this window's own EventTracker. Input is therefore recorded before the app sees it,
 * whether or not the app consumes it.
 */
package com.netease.bugease.track;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

public class TrackingWindowCallback implements Window.Callback {
    private Window.Callback delegate;
    private EventTracker tracker;
    private Activity activity;

    /**
     * Each wrapper makes its own tracker, so touch gesture state is kept per window.
     */
    public TrackingWindowCallback(Window.Callback delegate, Activity activity) {
        this.delegate = delegate;
        this.activity = activity;
        tracker = new EventTracker();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        tracker.trackKeyEvent(event);
        // Tracking first means a key is logged even if the app's handler consumes it.
        return delegate.dispatchKeyEvent(event);
    }

    @TargetApi(11)
    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        // Shortcut, trackball, generic motion and accessibility events pass through without being
        // recorded.
        return delegate.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The tracker's result is dropped; only the delegate's return decides whether the touch
        // was handled.
        tracker.handleTouch(activity, event);
        return delegate.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return delegate.dispatchTrackballEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return delegate.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        return delegate.onCreatePanelView(featureId);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return delegate.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return delegate.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return delegate.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // The feature id, not the item's own id, is what the tracker records as the menu value.
        tracker.trackMenuItem(featureId, item);
        return delegate.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        delegate.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onContentChanged() {
        // The platform calls this after the content view changes, so the tracker checks
        // orientation and hooks the new tree's text fields before the app reacts.
        tracker.trackOrientation(activity);
        delegate.onContentChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        delegate.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onAttachedToWindow() {
        delegate.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        delegate.onDetachedFromWindow();
    }

    @TargetApi(11)
    @Override
    public ActionMode onWindowStartingActionMode(
            ActionMode.Callback callback) {
        // Action mode creation is left entirely to the wrapped callback.
        return delegate.onWindowStartingActionMode(callback);
    }

    @TargetApi(23)
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        // Like the one-argument overload, this is forwarded to the delegate.
        return delegate.onWindowStartingActionMode(callback, type);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        delegate.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onSearchRequested() {
        return delegate.onSearchRequested();
    }

    @TargetApi(23)
    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        // Forwarded to the delegate.
        return delegate.onSearchRequested(searchEvent);
    }

    @TargetApi(12)
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return delegate.dispatchGenericMotionEvent(event);
    }

    @TargetApi(11)
    @Override
    public void onActionModeFinished(ActionMode mode) {
        // Action mode start and end are forwarded without being tracked.
        delegate.onActionModeFinished(mode);

    }

    @TargetApi(11)
    @Override
    public void onActionModeStarted(ActionMode mode) {
        delegate.onActionModeStarted(mode);
    }
}
