/*
 * Callback for the three outcomes of a runtime permission request.
 */
package com.netease.iplay.base;

import java.util.List;

public interface RequestPermissionCallback {

    void onAllPermissionGranted();

    void onPartPermissionDenied(List<String> deniedPermissions);

    void onCancelled();

}
