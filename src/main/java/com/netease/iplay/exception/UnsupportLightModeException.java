package com.netease.iplay.exception;

/**
 * 系统不支持浅色状态栏（深色图标）时抛出。
 */
public class UnsupportLightModeException extends Exception {
    public UnsupportLightModeException() {
        super();
    }

    public UnsupportLightModeException(String message) {
        super(message);
    }
}
