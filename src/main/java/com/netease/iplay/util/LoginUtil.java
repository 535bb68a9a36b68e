/*
 * Checks login before guarded actions and keeps one static listener for login results.
 */
package com.netease.iplay.util;

import android.content.Context;

import com.netease.iplay.EmptyActivity;
import com.netease.iplay.common.ShUtil;

public class LoginUtil {


    private static OnNELoginListener mListener;
    private static Context mContext = null;

    /**
     * Returns true when ShUtil.isLogined() does; otherwise it launches EmptyActivity with the
     * given context and returns false.
     */
    public static Boolean isLogined(Context context) {

        if (ShUtil.isLogined()) {
            return true;
        }
        EmptyActivity.launch(context);
        return false;
    }

    public static void setOnNELoginListener(OnNELoginListener listener) {
        mListener = listener;
    }

    public static OnNELoginListener getOnNELoginListener() {
        return mListener;
    }


    public interface OnNELoginListener {
        void onLoginSuccess();

        /**
         * 网络连接出错
         */
        void onLoginNetworkError();

    }


}
