/*
 * Cookie manager that keeps every cookie in the shared IPlayCookieStore and accepts all cookies.
 */
package com.netease.iplay.retrofit;

import java.net.CookieManager;
import java.net.CookiePolicy;

// 请求动态cookie参数
public class IPlayCookieManager extends CookieManager{

    public IPlayCookieManager() {
        super(IPlayCookieStore.getInstance(), CookiePolicy.ACCEPT_ALL);
    }

}
