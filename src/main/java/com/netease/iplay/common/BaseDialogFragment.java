/*
 * Dialog fragment base whose show overloads catch IllegalStateException, such as a commit after
 * the host has saved its state, and print it instead of crashing.
 */
package com.netease.iplay.common;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class BaseDialogFragment extends DialogFragment {

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Stays 0 when show throws, so callers get no back-stack id then.
        int result = 0;
        try {
            result = super.show(transaction, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return result;
    }
}
