package com.netease.bugease.util;

/**
 * Set-up of the tool's mode 2, run by FloatWindowManager2 before it shows the bar. Mode 2 needs
 * nothing beyond what FloatConfig.init already did.
 */
public class ModeRouter {
    public static void init() {
    }
}
