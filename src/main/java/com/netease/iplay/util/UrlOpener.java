package com.netease.iplay.util;

import android.content.Context;

import com.netease.iplay.WebViewActivity;

/**
 * 打开正文里的链接：在应用内的网页页打开。
 */
public class UrlOpener {

    public static void open(Context context, String url) {
        WebViewActivity.launch(context, url);
    }
}
