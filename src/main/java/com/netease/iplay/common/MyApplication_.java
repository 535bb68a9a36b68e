package com.netease.iplay.common;

/**
 * AndroidAnnotations subclass of MyApplication; the manifest names it.
 */
public final class MyApplication_
    extends MyApplication
{
    private static MyApplication INSTANCE_;

    public static MyApplication getInstance() {
        return INSTANCE_;
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        init_();
        super.onCreate();
    }

    private void init_() {
    }
}
