package com.netease.loginapi;

import android.content.Context;

/**
 * 持有唯一的 NELoginAPIImpl。应用在启动时调用 init 交给它 Application 的 Context。
 */
public class NELoginAPIFactory {

    private static INELoginAPI instance;

    public static synchronized void init(Context context) {
        NEConfig.init(context.getApplicationContext());
        instance = new NELoginAPIImpl(context.getApplicationContext());
    }

    public static INELoginAPI getInstance() {
        return instance;
    }
}
