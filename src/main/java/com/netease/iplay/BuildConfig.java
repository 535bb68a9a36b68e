package com.netease.iplay;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.netease.iplay";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "a100";
    public static final int VERSION_CODE = 42;
    public static final String VERSION_NAME = "1.4.2";
}
