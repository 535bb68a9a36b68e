package com.netease.iplay.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's screens: startup hooks, runtime permissions and toasts.
 */
public class BaseActivity extends AppCompatActivity {

    private static final int REQUEST_PERMISSIONS = 0x100;

    /**
     * Distribution channel, sent as a cookie when set.
     */
    public static String channel;
    /**
     * When set, screens skip the update check and startup redirects.
     */
    public static boolean skipStartupActions;

    private boolean pageDestroyed;
    private ResultCallback permissionResult;
    private RequestPermissionCallback permissionCallback;
    private List<String> pendingPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerUpdateListener();
        reportStartupStats();
    }

    @Override
    protected void onDestroy() {
        pageDestroyed = true;
        super.onDestroy();
    }

    /**
     * Hook for screens that check for a new app version.
     */
    protected void registerUpdateListener() {
    }

    /**
     * Hook for screens that report startup statistics.
     */
    protected void reportStartupStats() {
    }

    /**
     * Non-generic, as the AndroidAnnotations subclasses' HasViews declares it.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public boolean isPageDestroyed() {
        return pageDestroyed || isFinishing();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 裁剪图片：1:1 缩放到 180x180，结果写入 output，在 onActivityResult(requestCode) 中处理
     */
    public void startCrop(java.io.File source, java.io.File output, int requestCode) {
        android.content.Intent intent = new android.content.Intent("com.android.camera.action.CROP");
        intent.setDataAndType(android.net.Uri.fromFile(source), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("output", android.net.Uri.fromFile(output));
        intent.putExtra("return-data", false);
        startActivityForResult(intent, requestCode);
    }

    public void toast(String msg) {
        showToast(msg);
    }

    public void alert(String msg) {
        showToast(msg);
    }

    /**
     * Asks for the permissions not granted yet (keys; values are hints). onFinished when all are
     * granted, else onResult with the denied ones.
     */
    public void checkPermissions(Map<String, String> permissions, ResultCallback callback) {
        permissionResult = callback;
        permissionCallback = null;
        request(permissions);
    }

    /**
     * Like checkPermissions, reporting through a RequestPermissionCallback.
     */
    public void requestPermissions(Map<String, String> permissions, RequestPermissionCallback callback) {
        permissionResult = null;
        permissionCallback = callback;
        request(permissions);
    }

    private void request(Map<String, String> permissions) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions.keySet()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            deliver(missing);
        } else {
            pendingPermissions = missing;
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        if (permissions.length == 0) {
            if (permissionCallback != null) {
                permissionCallback.onCancelled();
            } else if (permissionResult != null && pendingPermissions != null) {
                permissionResult.onResult(pendingPermissions);
            }
            return;
        }
        List<String> denied = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        deliver(denied);
    }

    private void deliver(List<String> denied) {
        if (permissionResult != null) {
            if (denied.isEmpty()) {
                permissionResult.onFinished();
            } else {
                permissionResult.onResult(denied);
            }
        } else if (permissionCallback != null) {
            if (denied.isEmpty()) {
                permissionCallback.onAllPermissionGranted();
            } else {
                permissionCallback.onPartPermissionDenied(denied);
            }
        }
    }
}
