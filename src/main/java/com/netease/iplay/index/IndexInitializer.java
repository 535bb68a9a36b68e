package com.netease.iplay.index;

/**
 * Start-up work of the home screen that has no other place; there is none in this version.
 */
public class IndexInitializer {

    public static void init() {
    }
}
