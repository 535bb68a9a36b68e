package com.netease.iplay.leaf.lib.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 可下拉刷新、上拉加载的容器：子类给出可刷新的 View（createRefreshableView）和是否已到顶/到底，
 * 手指在顶部下拉或在底部上拉超过 pullDistance 后松开，回调 OnRefreshListener。下面的 footer
 * 由 createFooterLoadingLayout 给出（可为 null）。
 */
public abstract class PullToRefreshBase<V extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullOffsetListener {
        void onPullOffset(float offset);
    }

    private final V mRefreshableView;
    private final View mFooterLayout;
    private final View mHeaderLayout;
    private OnRefreshListener<V> mRefreshListener;
    private OnPullOffsetListener mPullOffsetListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private boolean mRefreshing;
    private float mLastDownY = -1;
    private final int mPullDistance;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mPullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
        mHeaderLayout = createHeaderLoadingLayout(context);
        if (mHeaderLayout != null) {
            mHeaderLayout.setVisibility(GONE);
            addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mFooterLayout = createFooterLoadingLayout(context);
        if (mFooterLayout != null) {
            mFooterLayout.setVisibility(GONE);
            addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    protected abstract V createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    protected View createFooterLoadingLayout(Context context) {
        return null;
    }

    /** The view shown above while a pull-down refresh runs (may be null). */
    protected View createHeaderLoadingLayout(Context context) {
        return null;
    }

    public View getHeaderLoadingLayout() {
        return mHeaderLayout;
    }

    /** Starts a pull-down refresh after delayMillis, as a pull does. */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    private void startRefreshing() {
        if (mRefreshing || mRefreshListener == null) {
            return;
        }
        mRefreshing = true;
        if (mHeaderLayout != null) {
            mHeaderLayout.setVisibility(VISIBLE);
        }
        mRefreshListener.onPullDownToRefresh(this);
    }

    public V getRefreshableView() {
        return mRefreshableView;
    }

    public View getFooterLoadingLayout() {
        return mFooterLayout;
    }

    public void setOnRefreshListener(OnRefreshListener<V> listener) {
        mRefreshListener = listener;
    }

    public void setOnPullOffset(OnPullOffsetListener listener) {
        mPullOffsetListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        mPullLoadEnabled = enabled;
    }

    public boolean isPullRefreshEnabled() {
        return mPullRefreshEnabled;
    }

    public boolean isPullLoadEnabled() {
        return mPullLoadEnabled;
    }

    public void onPullDownRefreshComplete() {
        mRefreshing = false;
        if (mHeaderLayout != null) {
            mHeaderLayout.setVisibility(GONE);
        }
    }

    public void onPullUpRefreshComplete() {
        mRefreshing = false;
        if (mFooterLayout != null) {
            mFooterLayout.setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && mLastDownY >= 0 && !mRefreshing) {
            float dy = ev.getY() - mLastDownY;
            return (dy > mPullDistance && mPullRefreshEnabled && isReadyForPullDown())
                    || (-dy > mPullDistance && mPullLoadEnabled && isReadyForPullUp());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastDownY < 0) {
            return false;
        }
        float dy = ev.getY() - mLastDownY;
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (mPullOffsetListener != null && dy > 0) {
                mPullOffsetListener.onPullOffset(dy);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mLastDownY = -1;
            if (mPullOffsetListener != null) {
                mPullOffsetListener.onPullOffset(0);
            }
            if (ev.getAction() == MotionEvent.ACTION_UP && mRefreshListener != null && !mRefreshing) {
                if (dy > mPullDistance && mPullRefreshEnabled) {
                    startRefreshing();
                } else if (-dy > mPullDistance && mPullLoadEnabled) {
                    mRefreshing = true;
                    if (mFooterLayout != null) {
                        mFooterLayout.setVisibility(VISIBLE);
                    }
                    mRefreshListener.onPullUpToRefresh(this);
                }
            }
        }
        return true;
    }
}
