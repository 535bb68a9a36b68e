package com.sina.framework.utils;

import android.util.Log;

/**
 * Stand-in of the share SDK (a service): its logger.
 */
public class d {
    private static final d instance = new d();

    public static d a() {
        return instance;
    }

    public void d(String message) {
        Log.d("ShareSDK", message);
    }
}
