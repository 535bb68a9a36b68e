package com.netease.bugease.session;

/**
 * Set-up of the tool's mode 4, run by FloatWindowManager2 before it shows the bar. Mode 4 needs
 * nothing beyond what FloatConfig.init already did.
 */
public class SessionHelper {
    public static void init() {
    }
}
