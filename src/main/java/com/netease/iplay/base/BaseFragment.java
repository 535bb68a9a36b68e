package com.netease.iplay.base;

import android.support.v4.app.Fragment;

/**
 * Plain fragment base. A change mark lets a screen note that its data went stale while it was in
 * the background and reload once in onResume.
 */
public class BaseFragment extends Fragment {

    private boolean changed = false;

    /**
     * 标记数据已变化，下次 readAndInitChange 返回 true
     */
    protected void markChanged() {
        changed = true;
    }

    /**
     * Returns whether a change was marked since the last call, and clears the mark.
     */
    protected boolean readAndInitChange() {
        boolean result = changed;
        changed = false;
        return result;
    }

    public boolean isActivityFinished() {
        return getActivity() == null || getActivity().isFinishing() || !isAdded();
    }
}
