package com.netease.iplay.widget.pulltozoom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A root view whose header grows while the user pulls down from its top: the pull, as a negative
 * scroll value (half the finger's way), goes to pullHeaderToZoom and the listener; on release the
 * header shrinks back (smoothScrollToTop) and the listener hears onPullZoomEnd.
 */
public abstract class PullToZoomBase<T extends View> extends LinearLayout implements IPullToZoom<T> {

    public interface OnPullZoomListener {
        void onPullZooming(int newScrollValue);

        void onPullZoomEnd();
    }

    protected T mRootView;
    protected View mHeaderView;
    protected View mZoomView;
    private boolean isZooming;
    private boolean isBeingDragged;
    private float initialMotionY;
    private final int touchSlop;
    private OnPullZoomListener onPullZoomListener;

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRootView = createRootView(context, attrs);
        addView(mRootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRootView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    public abstract void pullHeaderToZoom(int newScrollValue);

    public abstract void smoothScrollToTop();

    public abstract void setZoomView(View zoomView);

    public void setOnPullZoomListener(OnPullZoomListener onPullZoomListener) {
        this.onPullZoomListener = onPullZoomListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialMotionY = event.getY();
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isReadyForPullStart() && event.getY() - initialMotionY > touchSlop) {
                    isBeingDragged = true;
                }
                break;
            default:
                break;
        }
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialMotionY = event.getY();
                return isReadyForPullStart();
            case MotionEvent.ACTION_MOVE:
                int newScrollValue = Math.round(Math.min(initialMotionY - event.getY(), 0) / 2f);
                isZooming = true;
                pullHeaderToZoom(newScrollValue);
                if (onPullZoomListener != null) {
                    onPullZoomListener.onPullZooming(newScrollValue);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                if (isZooming) {
                    isZooming = false;
                    smoothScrollToTop();
                    if (onPullZoomListener != null) {
                        onPullZoomListener.onPullZoomEnd();
                    }
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public T getPullRootView() {
        return mRootView;
    }

    @Override
    public View getZoomView() {
        return mZoomView;
    }

    @Override
    public void handleStyledAttributes(TypedArray a) {
    }

    @Override
    public boolean isHideHeader() {
        return false;
    }

    @Override
    public boolean isParallax() {
        return false;
    }

    @Override
    public boolean isPullToZoomEnabled() {
        return true;
    }

    @Override
    public boolean isZooming() {
        return isZooming;
    }
}
