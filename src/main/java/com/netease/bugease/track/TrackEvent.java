package com.netease.bugease.track;

import com.netease.bugease.util.ActivityTracker;

/**
 * One user operation of the operation log: when, on which page, what (action and value), the
 * touch points, and the view it hit (id entry, class, text; an input's id).
 */
public class TrackEvent {
    public final long time = System.currentTimeMillis();
    public final String page;
    public final String action;
    public final String value;
    public float[] startPoints;
    public float[] endPoints;
    public String viewId;
    public String viewClass;
    public String text;
    public Long inputId;

    /** An operation on the page in front. */
    public TrackEvent(String action, String value) {
        this(ActivityTracker.getInstance().getPageName(), action, value);
    }

    public TrackEvent(String page, String action, String value) {
        this.page = page;
        this.action = action;
        this.value = value;
    }

    /** A touch from (downX, downY) to (upX, upY). */
    public TrackEvent(String page, String action, float downX, float downY, float upX, float upY) {
        this(page, action, (String) null);
        startPoints = new float[] {downX, downY};
        endPoints = new float[] {upX, upY};
    }

    /** The first two fingers' start points. */
    public void setStartPoints(float x0, float y0, float x1, float y1) {
        startPoints = new float[] {x0, y0, x1, y1};
    }

    public void setEndPoints(float x0, float y0, float x1, float y1) {
        endPoints = new float[] {x0, y0, x1, y1};
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public void setViewClass(String viewClass) {
        this.viewClass = viewClass;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setInputId(Long inputId) {
        this.inputId = inputId;
    }

    @Override
    public String toString() {
        return page + " " + action + (value == null ? "" : " " + value) + " id=" + viewId + " class=" + viewClass
                + " text=" + text;
    }
}
