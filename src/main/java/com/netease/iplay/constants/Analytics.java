package com.netease.iplay.constants;

import com.netease.iplay.common.MyApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 统计事件上报（友盟）
 */
public class Analytics {

    public static void onEvent(String event) {
        MobclickAgent.onEvent(MyApplication.getContext(), event);
    }

    /**
     * Reports the event with one parameter, key = value.
     */
    public static void onEventWithParam(String event, String key, String value) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(key, value);
        MobclickAgent.onEvent(MyApplication.getContext(), event, params);
    }

    public static void trackEvent(String event, String key, String value) {
        onEventWithParam(event, key, value);
    }
}
