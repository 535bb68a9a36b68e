package com.netease.iplay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.iplay.GameDetailActivity2_;
import com.netease.iplay.WebViewActivity_;
import com.netease.iplay.entity.AttentionEntity;
import com.netease.iplay.entity.IndexNewsEntity;
import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.iplay.forum.detail.ForumThreadDetailActivity;
import com.netease.iplay.libao.LiBaoDetailActivity;
import com.netease.iplay.NewsDetailActivity;
import com.netease.iplay.news.entity.NewsItemEntity;
import com.netease.iplay.NewsDetialBigPicActivity;
import com.netease.iplay.special.SpecialActivity;

/**
 * Routes the links the app is given (splash redirects, news items): web links open in the web
 * view, app links ("...?type=N&...", the deep link scheme) open the screen their type names, and
 * "package:" links name another app to start.
 */
public class NewsNavigator {

    public static final int LINK_WEB = 0;
    public static final int LINK_APP = 1;
    public static final int LINK_PACKAGE = 2;

    /**
     * 0 for an http(s) link, 2 for "package:" + package name, 1 for anything else.
     */
    public static int getLinkType(String link) {
        if (link.startsWith("package:")) {
            return LINK_PACKAGE;
        }
        if (link.startsWith("http://") || link.startsWith("https://")) {
            return LINK_WEB;
        }
        return LINK_APP;
    }

    public static void openWebLink(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity_.class);
        intent.putExtra("WEBVIEW_URL", url);
        context.startActivity(intent);
    }

    /**
     * Opens the screen named by the link's "type" query parameter, read as the home screen's deep
     * links are: 2 gift (termid), 3 game (game_id, is_mobile_game), 4 thread (tid), 5 news (docid),
     * 6 photo set (photosetID), 7 web page (url), 8 special (sid). Returns false when nothing is
     * started.
     */
    public static boolean openAppLink(Context context, String link) {
        Uri uri = Uri.parse(link);
        if (uri == null || TextUtils.isEmpty(uri.getQuery())) {
            return false;
        }
        String type = uri.getQueryParameter("type");
        if ("2".equals(type)) {
            String termId = uri.getQueryParameter("termid");
            if (TextUtils.isEmpty(termId)) {
                return false;
            }
            LiBaoDetailActivity.launch(context, termId, false);
            return true;
        } else if ("3".equals(type)) {
            String gameId = uri.getQueryParameter("game_id");
            if (TextUtils.isEmpty(gameId)) {
                return false;
            }
            AttentionEntity game = new AttentionEntity();
            game.setId(gameId);
            try {
                game.setIs_mobile_game(Integer.valueOf(uri.getQueryParameter("is_mobile_game")) == 1);
            } catch (Exception e) {
                return false;
            }
            Intent intent = new Intent(context, GameDetailActivity2_.class);
            intent.putExtra("GAME", game);
            context.startActivity(intent);
            return true;
        } else if ("4".equals(type)) {
            ForumThreadEntity thread = new ForumThreadEntity();
            thread.setTid(uri.getQueryParameter("tid"));
            ForumThreadDetailActivity.launch(context, thread, true);
            return true;
        } else if ("5".equals(type)) {
            IndexNewsEntity news = new IndexNewsEntity();
            news.setDocid(uri.getQueryParameter("docid"));
            NewsLauncher.openNews(context, news, false);
            return true;
        } else if ("6".equals(type)) {
            NewsDetialBigPicActivity.launch(context, new IndexNewsEntity(), "|" + uri.getQueryParameter("photosetID"));
            return true;
        } else if ("7".equals(type)) {
            String url = uri.getQueryParameter("url");
            if (TextUtils.isEmpty(url) || getLinkType(url) != LINK_WEB) {
                return false;
            }
            if (!TextUtils.isEmpty(uri.getFragment())) {
                url = url + "#" + uri.getFragment();
            }
            openWebLink(context, url);
            return true;
        } else if ("8".equals(type)) {
            String sid = uri.getQueryParameter("sid");
            if (TextUtils.isEmpty(sid)) {
                return false;
            }
            SpecialActivity.launch(context, sid);
            return true;
        }
        return false;
    }

    /**
     * Opens a news column item in the news detail screen by its doc id.
     */
    public static void open(Activity activity, int pageIndex, NewsItemEntity news, String topicId,
                            boolean fromFocus, boolean fromJingxuan) {
        NewsDetailActivity.launch(activity, news.getDocid());
    }
}
