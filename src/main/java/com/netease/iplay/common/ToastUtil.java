package com.netease.iplay.common;

import android.text.TextUtils;
import android.widget.Toast;

import com.netease.iplay.R;

/**
 * Short toasts on the application context; call on the main thread.
 */
public class ToastUtil {

    public static void show(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(int resId) {
        show(MyApplication.getContext().getString(resId));
    }

    public static void showMessage(String msg) {
        show(msg);
    }

    /**
     * The request failed (no network or a broken answer).
     */
    public static void showError() {
        show(MyApplication.getContext().getString(R.string.requestError));
    }
}
