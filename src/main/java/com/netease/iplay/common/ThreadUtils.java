package com.netease.iplay.common;

/**
 * 在后台线程池中执行任务
 */
public class ThreadUtils {

    public static void execute(Runnable runnable) {
        BackgroundExecutor.execute(runnable);
    }
}
