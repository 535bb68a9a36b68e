/*
 * Walks the current activity's view tree and gathers views to treat as sensitive: EditTexts with a
 * password input type, and views whose id and page match a stored ViewBinding. scanCurrentPage
 * appends to matchedViews, which callers read through getMatchedViews and reset with
 * clearMatchedViews. The single instance is made under a class lock with a second null check.
 */
package com.netease.bugease.capture;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.netease.bugease.util.ActivityTracker;

import java.util.ArrayList;

public class SensitiveViewFinder {
    private static SensitiveViewFinder instance;
    private String pageName;
    private ArrayList<View> matchedViews;
    private ArrayList<ViewBinding> bindings;

    /**
     * Pairs a page name with a view id; a view matches only while the page name set by
     * scanCurrentPage equals this one.
     */
    private class ViewBinding {
        String pageName;
        int viewId;
    }

    private SensitiveViewFinder() {
        matchedViews = new ArrayList<View>();
        bindings = new ArrayList<ViewBinding>();
    }

    public static SensitiveViewFinder getInstance() {
        if (null == instance) {
            synchronized (SensitiveViewFinder.class) {
                if (null == instance) {
                    instance = new SensitiveViewFinder();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the page name first, since matchBinding compares against it throughout the walk.
     */
    public void scanCurrentPage() {
        pageName = ActivityTracker.getInstance().getPageName();
        scanViewTree(ActivityTracker.getInstance().getActivity().getWindow().getDecorView());
    }

    private void scanViewTree(View view) {
        matchBinding(view);
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                View child = ((ViewGroup) view).getChildAt(index);
                matchBinding(view);
                scanViewTree(child);
            }
        } else if (view instanceof EditText) {
            // Text, web, visible and numeric password input types match, whatever other flags are set.
            if (isPasswordInputType(((EditText) view).getInputType())) {
                matchedViews.add(view);
            }
        } else {
            matchBinding(view);
        }
    }

    private static boolean isPasswordInputType(int inputType) {
        // Masking with class and variation drops flag bits before comparing. Example: a plain text
        // field has the text class with the normal variation, which equals none of the four pairs,
        // so it isn't added.
        int variation = inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        return variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                || variation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    private void matchBinding(View v) {
        for (ViewBinding binding : bindings) {
            // The contains check keeps a view listed once even if several bindings or repeated
            // scans match it.
            if (binding.pageName.equals(pageName) && binding.viewId == v.getId() && !matchedViews.contains(v)) {
                matchedViews.add(v);
            }
        }
    }

    /**
     * Returns the live list rather than a copy, so clearMatchedViews also empties what a caller
     * holds.
     */
    public ArrayList<View> getMatchedViews() {
        return matchedViews;
    }

    public void clearMatchedViews() {
        matchedViews.clear();
    }

    public void clearBindings() {
        bindings.clear();
    }
}
