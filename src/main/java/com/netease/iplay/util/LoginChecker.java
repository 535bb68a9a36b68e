package com.netease.iplay.util;

import android.content.Context;
import android.content.Intent;

import com.netease.iplay.common.AppState;
import com.netease.iplay.common.MyApplication;

/**
 * 登录检查：未登录时打开登录页。
 */
public class LoginChecker {
    /** 登录页 */
    private static final String LOGIN_ACTIVITY = "com.netease.iplay.LoginActivity_";

    public static boolean isLoggedIn(Context context) {
        return AppState.isLoggedIn();
    }

    /**
     * 已登录返回 true；未登录时打开登录页并返回 false。
     */
    public static boolean checkLogin(Context context) {
        if (isLoggedIn(context)) {
            return true;
        }
        openLogin(context);
        return false;
    }

    public static boolean check(Context context) {
        return checkLogin(context);
    }

    /**
     * 打开登录页，打开前后分别通知 onShow/onHide。
     */
    public static void requestLogin(LoginCallback callback) {
        if (callback != null) {
            callback.onShow();
        }
        openLogin(MyApplication.getContext());
        if (callback != null) {
            callback.onHide();
        }
    }

    private static void openLogin(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, LOGIN_ACTIVITY);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public interface LoginCallback {
        void onShow();

        void onHide();
    }
}
