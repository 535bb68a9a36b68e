package com.netease.iplay;

import android.os.Bundle;

import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.fragment.GiftFragment_;

/**
 * 卡券页：礼包首页 GiftFragment_ 的容器（它的关闭按钮结束本页）；从“我”的卡券入口打开。
 */
public class CardViewActivity_ extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GiftFragment_()).commit();
        }
    }
}
