package com.netease.bugease.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.netease.bugease.capture.FrameCache;
import com.netease.bugease.track.OperationRecorder;

import java.util.ArrayList;
import java.util.List;

/**
 * The bug-report tool's shared state: the application, the operation log, the float bar's flags,
 * the report's send state, and what the float bar's taps do.
 */
public class FloatConfig {
    public static Context context;
    public static OperationRecorder recorder = new OperationRecorder();
    /** Set while the snap bar is up; the older float button stays away meanwhile. */
    public static boolean floatActive;
    public static boolean floatDisabled;
    public static boolean recording;
    /** Last screen orientation seen by the operation log; unknown at first. */
    public static int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    /** How the last report's send went, as the report sender left it. */
    public static SendState sendState;
    /** Screenshots taken with the snap button, oldest first. */
    public static final List<String> snapshots = new ArrayList<String>();

    /** A report send: state 1 sending, 2 done, any other failed. */
    public static class SendState {
        public int state;

        public SendState(int state) {
            this.state = state;
        }
    }

    /**
     * Starts the tool in the application: keeps it and follows its activities (current page,
     * operation log).
     */
    public static void init(Application application) {
        context = application;
        application.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
    }

    /** Records the screen of the current page a few times a second. */
    public static void startRecording() {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        recording = true;
        FrameCache.getInstance().startCapture(activity, 200);
    }

    /**
     * A tap on the snap bar. Snap saves a screenshot of the current page and keeps the bar;
     * cancel ends the session: recording stops and the bar stays hidden. Returns whether the
     * bar stays hidden.
     */
    public static boolean onSnapBarClick(boolean fromBar, boolean isSnap) {
        if (isSnap) {
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            if (activity != null) {
                String dir = FileUtils.makeDir(FileUtils.getArchiveDir(context) + "snap/");
                String name = String.valueOf(System.currentTimeMillis());
                new ScreenCapturer(activity, dir).capture(name, 90, 1f);
                snapshots.add(dir + ScreenCapturer.getFramePath(name));
            }
            return false;
        }
        if (recording) {
            FrameCache.getInstance().stopCapture();
            recording = false;
        }
        floatActive = false;
        return true;
    }

    /** A tap on the older float button: a screenshot, like the snap button. */
    public static boolean onFloatBarClick() {
        return onSnapBarClick(true, true);
    }

    /** The float stays hidden while the tool is disabled or no page of the app is in front. */
    public static boolean shouldHideFloat(Context context) {
        return floatDisabled || context == null;
    }
}
