package com.netease.iplay.common;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.loginapi.NELoginAPIFactory;

import com.netease.iplay.base.ActivityLifecycleTracker;

/**
 * The application. Statics are set in onCreate, before any activity, receiver or service runs.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private static Handler handler;
    private static ActivityLifecycleTracker lifecycleTracker;

    /**
     * Product key of the comment service; replaced by the startup config's tieMap.
     */
    public static String productKey = "";
    public static String userToken;
    public static String uid;

    private int openFlag;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /**
     * Runs the runnable on the main looper.
     */
    public static void postRunnable(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * True while no activity of the app is started.
     */
    public static boolean isInBackground() {
        return lifecycleTracker.isInBackground();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        lifecycleTracker = new ActivityLifecycleTracker();
        registerActivityLifecycleCallbacks(lifecycleTracker);
        NELoginAPIFactory.init(this);
    }

    public void setOpenFlag(int openFlag) {
        this.openFlag = openFlag;
    }
}
