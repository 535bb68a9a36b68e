package com.netease.iplay.util;

import android.content.Context;
import android.content.Intent;

import com.netease.iplay.common.AppState;

import com.netease.iplay.entity.IndexNewsEntity;
import com.netease.iplay.NewsDetailActivity_;

/**
 * Opens a news item in the news detail screen.
 */
public class NewsLauncher {

    /**
     * The entity goes along whole under "news"; its doc id also under DOC_ID.
     */
    public static void openNews(Context context, IndexNewsEntity news, boolean isBanner) {
        Intent intent = new Intent(context, NewsDetailActivity_.class);
        intent.putExtra("news", news);
        intent.putExtra("DOC_ID", news.getDocid());
        intent.putExtra("isbanner", isBanner);
        context.startActivity(intent);
    }

    /**
     * 在应用的网页里打开 http(s) 链接；其他链接不处理，返回 false
     */
    public static boolean openUrl(Context context, String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return false;
        }
        AppState.openUrl(context, url, null);
        return true;
    }
}
