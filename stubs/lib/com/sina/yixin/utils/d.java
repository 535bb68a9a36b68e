package com.sina.yixin.utils;

import com.sina.framework.Platform;
import com.sina.framework.PlatformActionListener;

/**
 * Stand-in of the Yixin share SDK (a service): one share of a platform, its parameters and
 * listener, for YixinImpl to send.
 */
public class d {
    final Platform platform;
    Platform.ShareParams params;
    PlatformActionListener listener;

    public d(Platform platform) {
        this.platform = platform;
    }

    public void a(Platform.ShareParams params, PlatformActionListener listener) {
        this.params = params;
        this.listener = listener;
    }
}
