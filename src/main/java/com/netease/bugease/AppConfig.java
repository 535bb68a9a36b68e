package com.netease.bugease;

/**
 * The bug-report tool's working mode. 3 (the default) lets a two-finger right swipe start a screen
 * recording; 2 and 4 make the float bar set up their own parts (ModeRouter, SessionHelper) first.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private int mode = 3;

    public static AppConfig getInstance() {
        return instance;
    }

    public int getMode() {
        return mode;
    }
}
