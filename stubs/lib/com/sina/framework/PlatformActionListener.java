package com.sina.framework;

import java.util.HashMap;

/**
 * Stand-in of the share SDK (a service): how a platform's action (share 9, authorize 1, ...) ended.
 */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
