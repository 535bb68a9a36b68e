package com.netease.iplay.util;

import android.content.Context;
import android.content.Intent;

import com.netease.iplay.entity.IndexNewsEntity;
import com.netease.iplay.news.NewsDetailActivity_;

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
}
