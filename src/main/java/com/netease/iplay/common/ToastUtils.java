package com.netease.iplay.common;

import android.widget.Toast;

/**
 * 在应用的 Context 上弹出短提示
 */
public class ToastUtils {

    public static void show(String msg) {
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showSuccess(String msg) {
        show(msg);
    }

    public static void showError(String msg) {
        show(msg);
    }

    public static void showNetworkError() {
        show(MyApplication.getContext().getString(com.netease.iplay.R.string.requestError));
    }
}
