package com.netease.iplay.widget;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.base.BaseRetainFragment;
import com.netease.iplay.base.PermissionCallback;
import com.netease.iplay.base.RequestPermissionCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fragment for ViewPager pages that loads its data only when the page is first shown.
 * <p>
 * First time the page is visible and its view exists: onFirstUserVisible, which by default runs
 * onLazyLoad, then loadData, then onRefreshData, then lazyLoad (override whichever fits). Later
 * visits call onUserVisible; leaving the page calls onInvisible. onPageVisible runs on every
 * visit, even before the view exists. A fragment outside a ViewPager counts as visible.
 */
public abstract class LazyFragment extends BaseRetainFragment {

    private boolean isFirstVisible = true;
    private boolean isPrepared = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        if (isFirstVisible && getUserVisibleHint()) {
            isFirstVisible = false;
            onFirstUserVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onPageVisible();
            if (isFirstVisible) {
                if (isPrepared) {
                    isFirstVisible = false;
                    onFirstUserVisible();
                }
            } else {
                onUserVisible();
            }
        } else if (isPrepared && !isFirstVisible) {
            onInvisible();
        }
    }

    /**
     * 第一次对用户可见
     */
    protected void onFirstUserVisible() {
        onLazyLoad();
    }

    protected void onLazyLoad() {
        loadData();
    }

    protected void loadData() {
        onRefreshData();
    }

    protected void onRefreshData() {
        lazyLoad();
    }

    protected void lazyLoad() {
    }

    /**
     * 再次对用户可见
     */
    protected void onUserVisible() {
    }

    protected void onPageVisible() {
    }

    protected void onInvisible() {
    }

    /**
     * Asks the host BaseActivity for the permissions (permission -> hint shown to the user).
     * A cancelled request counts as all of them denied.
     */
    public void requestPermissions(final Map<String, String> permissions, final PermissionCallback callback) {
        FragmentActivity activity = getActivity();
        if (!(activity instanceof BaseActivity)) {
            return;
        }
        ((BaseActivity) activity).requestPermissions(permissions, new RequestPermissionCallback() {
            @Override
            public void onAllPermissionGranted() {
                callback.onGranted();
            }

            @Override
            public void onPartPermissionDenied(List<String> deniedPermissions) {
                callback.onDenied(deniedPermissions);
            }

            @Override
            public void onCancelled() {
                callback.onDenied(new ArrayList<String>(permissions.keySet()));
            }
        });
    }
}
