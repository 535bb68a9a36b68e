package com.netease.iplay.constants;

import com.netease.iplay.common.MyApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 带参数的统计事件上报（友盟）
 */
public class StatisticsUtil {

    public static void onEvent(String event, Map<String, String> params) {
        MobclickAgent.onEvent(MyApplication.getContext(), event, params);
    }
}
