package com.netease.iplay.util;

import com.netease.iplay.common.AppState;
import com.netease.iplay.retrofit.PersistentCookieJar;

/**
 * 登录会话：服务器判定登录失效时清掉本地的会话 cookie 和用户信息。
 */
public class SessionHelper {
    public static void clear() {
        PersistentCookieJar.getInstance().clearCookies();
        AppState.setUserInfo(null);
    }
}
