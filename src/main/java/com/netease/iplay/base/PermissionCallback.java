package com.netease.iplay.base;

import java.util.List;

/**
 * Outcome of a fragment's permission request: all granted, or the permissions still denied.
 */
public interface PermissionCallback {

    void onGranted();

    void onDenied(List<String> denied);

    /**
     * The user closed the request without answering; by default nothing more happens.
     */
    default void onCancel() {
    }
}
