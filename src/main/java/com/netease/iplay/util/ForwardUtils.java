/*
 * Routes a link or a news item to the screen that fits it, by testing the url against fixed host
 * prefixes in a set order and starting one activity with an id cut from the url. Forum links pass
 * their tid query parameter to ForumThreadDetailActivity, and news pages pass a doc id to
 * NewsDetailActivity_. Links on ka.play.163.com pass a game or card id to the game or card detail
 * screens, and leftover web links go to WebViewActivity_. The public methods share these rules but
 * differ in which case they try first, whether they return a result, and what happens to unmatched
 * urls.
 */
package com.netease.iplay.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.netease.iplay.CardDetailActivity2_;
import com.netease.iplay.GameDetailActivity2_;
import com.netease.iplay.NewsDetailActivity;
import com.netease.iplay.NewsDetailActivity_;
import com.netease.iplay.NewsDetialBigPicActivity_;
import com.netease.iplay.WebViewActivity_;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.entity.AttentionEntity;
import com.netease.iplay.entity.IndexNewsEntity;
import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.iplay.forum.detail.ForumThreadDetailActivity;

public class ForwardUtils {

    public static boolean jumpNewsDetail(Context context, String url) {
        boolean jump = false;

        // 处理iplay的Uri
        if (ShUtil.parseIplayUrl(context, url)) {
            jump = true;

            // 跳转到帖子详情
        } else if (url.startsWith("http://bbs.d.163.com")
                || url.startsWith("http://bbs.play.163.com")) {
            String mTid = null;
            Uri uri = Uri.parse(url);

            if (uri != null) {
                mTid = uri.getQueryParameter("tid");
            }
            ForumThreadEntity entity = new ForumThreadEntity();
            entity.setTid(mTid);
            Intent intent = new Intent(context, ForumThreadDetailActivity.class);
            intent.putExtra("thread", entity);
            context.startActivity(intent);
            jump = true;

            // 跳转到资讯详情
        } else if ((url.startsWith("http://play.163.com/")
                || url.startsWith("http://h.163.com/")
                || url.startsWith("http://a.163.com/")
                || url.startsWith("http://s.163.com/")
                || url.startsWith("http://d.163.com/")
                || url.startsWith("http://w.163.com/")
                || url.startsWith("http://3g.163.com/"))
                && url.lastIndexOf(".html") > url.lastIndexOf("/")) {
            // The doc id is the text between the last "/" and ".html", e.g. ".../10/ABC123.html"
            // gives "ABC123". A link with no ".html" after its last slash opens in the web view.
            int start = url.lastIndexOf("/");
            int end = url.lastIndexOf(".html");
            String docid = url.substring(start + 1, end);
            Intent intent = new Intent();
            intent.setClass(context, NewsDetailActivity_.class);
            intent.putExtra("DOC_ID", docid);
            context.startActivity(intent);
            jump = true;

            // 跳转到PC游戏详情
        } else if (url.startsWith("http://ka.play.163.com") && url.contains("ka/pc")) {
            int start = url.lastIndexOf("/");
            int end = url.length();
            String game_id = url.substring(start + 1, end);
            Intent intent = new Intent(context, GameDetailActivity2_.class);
            AttentionEntity entity = new AttentionEntity();
            entity.setId(game_id);
            entity.setIs_mobile_game(false);
            intent.putExtra("GAME", entity);
            context.startActivity(intent);
            jump = true;

            // 跳转到移动游戏详情
        } else if (url.startsWith("http://ka.play.163.com") && url.contains("ka/mob")) {
            // Same id extraction as the PC case; only the mobile flag passed to the entity
            // differs.
            int start = url.lastIndexOf("/");
            int end = url.length();
            String game_id = url.substring(start + 1, end);
            Intent intent = new Intent(context, GameDetailActivity2_.class);
            AttentionEntity entity = new AttentionEntity();
            entity.setId(game_id);
            entity.setIs_mobile_game(true);
            intent.putExtra("GAME", entity);
            context.startActivity(intent);
            jump = true;

            // 跳转到卡牌详情
        } else if (url.startsWith("http://ka.play.163.com") && url.contains("ka/")) {
            // The card id sits between the last "ka/" and the last "/", e.g. ".../ka/456/" gives
            // "456". Without a trailing slash the id runs to the end of the url.
            int start = url.lastIndexOf("ka/");
            int end = url.lastIndexOf("/") >= start + 3 ? url.lastIndexOf("/") : url.length();
            String card_id = url.substring(start + 3, end);
            Intent intent = new Intent(context, CardDetailActivity2_.class);
            intent.putExtra("CARD_ID", card_id);
            context.startActivity(intent);
            jump = true;
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            // 跳到webview
            Log.e("url", url);
            // Reached by any http or https url that matched none of the hosts above; the full url
            // is handed to the web view unchanged.
            Intent intent = new Intent(context, WebViewActivity_.class);
            intent.putExtra("WEBVIEW_URL", url);
            context.startActivity(intent);
            jump = true;
        }

        return jump;
    }


    /*******************************************
     * 享玩Url路由:
     * 1/bbs.d.163.com、bbs.play.163.com  帖子详情
     * 2/play.163.com、h.163.com、a.163.com、s.163.com、d.163.com、w.163.com、3g.163.com  资讯详情
     * 3/http://ka.play.163.com/...  PC/移动游戏详情、卡牌详情
     * 若都不是以上内容，则用webview打开url
     *******************************************/
    public static void jumpCardDetail(Context mcontext, String mUrl) {
        // 处理帖子详情
        if (mUrl.startsWith("http://bbs.d.163.com")
                || mUrl.startsWith("http://bbs.play.163.com")) {
            // Same routing as jumpNewsDetail, but without the ShUtil.parseIplayUrl step and
            // without a return value.
            String mTid = null;
            Uri uri = Uri.parse(mUrl);

            if (uri != null) {
                mTid = uri.getQueryParameter("tid");
            }
            ForumThreadEntity entity = new ForumThreadEntity();
            entity.setTid(mTid);
            Intent intent = new Intent(mcontext, ForumThreadDetailActivity.class);
            intent.putExtra("thread", entity);
            mcontext.startActivity(intent);

        } else if ((mUrl.startsWith("http://play.163.com/")
                || mUrl.startsWith("http://h.163.com/")
                || mUrl.startsWith("http://a.163.com/")
                || mUrl.startsWith("http://s.163.com/")
                || mUrl.startsWith("http://d.163.com/")
                || mUrl.startsWith("http://w.163.com/")
                || mUrl.startsWith("http://3g.163.com/"))
                && mUrl.lastIndexOf(".html") > mUrl.lastIndexOf("/")) {

            // 处理新闻详情
            int start = mUrl.lastIndexOf("/");
            // As in jumpNewsDetail, the condition above guarantees ".html" comes after the last
            // slash, so start + 1 <= end and the substring range is valid.
            int end = mUrl.lastIndexOf(".html");
            String docid = mUrl.substring(start + 1, end);
            Intent intent = new Intent();
            intent.setClass(mcontext, NewsDetailActivity_.class);
            intent.putExtra("DOC_ID", docid);
            mcontext.startActivity(intent);

        } else if (mUrl.startsWith("http://ka.play.163.com") && mUrl.contains("ka/pc")) {

            // 处理PC游戏详情

            int start = mUrl.lastIndexOf("/");
            // The ka/pc test runs before ka/mob and before the generic ka/ test, so a PC game url
            // never reaches the card branch.
            int end = mUrl.length();
            String game_id = mUrl.substring(start + 1, end);
            Intent intent = new Intent(mcontext, GameDetailActivity2_.class);
            AttentionEntity entity = new AttentionEntity();
            entity.setId(game_id);
            entity.setIs_mobile_game(false);
            intent.putExtra("GAME", entity);
            mcontext.startActivity(intent);

        } else if (mUrl.startsWith("http://ka.play.163.com") && mUrl.contains("ka/mob")) {

            // 处理移动游戏详情
            int start = mUrl.lastIndexOf("/");
            int end = mUrl.length();
            String game_id = mUrl.substring(start + 1, end);
            Intent intent = new Intent(mcontext, GameDetailActivity2_.class);
            AttentionEntity entity = new AttentionEntity();
            entity.setId(game_id);
            entity.setIs_mobile_game(true);
            intent.putExtra("GAME", entity);
            mcontext.startActivity(intent);

        } else if (mUrl.startsWith("http://ka.play.163.com") && mUrl.contains("ka/")) {
            // 处理卡牌详情
            int start = mUrl.lastIndexOf("ka/");
            int end = mUrl.lastIndexOf("/") >= start + 3 ? mUrl.lastIndexOf("/") : mUrl.length();
            String card_id = mUrl.substring(start + 3, end);
            Intent intent = new Intent(mcontext, CardDetailActivity2_.class);
            intent.putExtra("CARD_ID", card_id);
            mcontext.startActivity(intent);

        } else {

            // 跳到webview
            Intent intent = new Intent(mcontext, WebViewActivity_.class);
            intent.putExtra("WEBVIEW_URL", mUrl);
            mcontext.startActivity(intent);
        }
    }

    /**
     * Tries news, game and card links first, then a thread id from ShUtil.parseForumThreadId, then
     * ShUtil.parseIplayUrl, and finally the web view. Every branch sets jump to true, so the
     * result is always true. Forum hosts are not matched by prefix here; thread links are
     * recognised only through parseForumThreadId.
     */
    public static boolean jumpForumThreadDetail(Context context, String url) {
        boolean jump = false;

        // 跳转到资讯详情
        if ((url.startsWith("http://play.163.com/") || url.startsWith("http://h.163.com/")
                || url.startsWith("http://a.163.com/") || url.startsWith("http://s.163.com/")
                || url.startsWith("http://d.163.com/") || url.startsWith("http://w.163.com/")
                || url.startsWith("http://3g.163.com/"))
                && url.lastIndexOf(".html") > url.lastIndexOf("/")) {
            int start = url.lastIndexOf("/");
            int end = url.lastIndexOf(".html");
            String docid = url.substring(start + 1, end);
            Intent intent = new Intent();
            intent.setClass(context, NewsDetailActivity_.class);
            intent.putExtra("DOC_ID", docid);
            context.startActivity(intent);
            jump = true;

            // 跳转到PC游戏详情
        } else if (url.startsWith("http://ka.play.163.com") && url.contains("ka/pc")) {
            int start = url.lastIndexOf("/");
            int end = url.length();
            String game_id = url.substring(start + 1, end);
            Intent intent = new Intent(context, GameDetailActivity2_.class);
            AttentionEntity entity = new AttentionEntity();
            entity.setId(game_id);
            entity.setIs_mobile_game(false);
            intent.putExtra("GAME", entity);
            context.startActivity(intent);
            jump = true;

            // 跳转到移动游戏详情
        } else if (url.startsWith("http://ka.play.163.com") && url.contains("ka/mob")) {
            int start = url.lastIndexOf("/");
            int end = url.length();
            String game_id = url.substring(start + 1, end);
            Intent intent = new Intent(context, GameDetailActivity2_.class);
            AttentionEntity entity = new AttentionEntity();
            entity.setId(game_id);
            entity.setIs_mobile_game(true);
            intent.putExtra("GAME", entity);
            context.startActivity(intent);
            jump = true;

            // 跳转到卡牌详情
        } else if (url.startsWith("http://ka.play.163.com") && url.contains("ka/")) {
            int start = url.lastIndexOf("ka/");
            int end = url.lastIndexOf("/") >= start + 3 ? url.lastIndexOf("/") : url.length();
            String card_id = url.substring(start + 3, end);
            Intent intent = new Intent(context, CardDetailActivity2_.class);
            intent.putExtra("CARD_ID", card_id);
            context.startActivity(intent);
            jump = true;
        } else {
            // 处理帖子详情
            String tid = ShUtil.parseForumThreadId(url);

            // A null or empty tid means the url is not treated as a thread link, and the check
            // moves on to the iplay test.
            if (!TextUtils.isEmpty(tid)) {

                ForumThreadEntity entity = new ForumThreadEntity();
                entity.setTid(tid);
                Intent intent = new Intent(context, ForumThreadDetailActivity.class);
                intent.putExtra("thread", entity);
                context.startActivity(intent);
                jump = true;
            } else if (ShUtil.parseIplayUrl(context, url)) {
                jump = true;
            } else {
                // 跳到webview
                Intent intent = new Intent(context, WebViewActivity_.class);
                intent.putExtra("WEBVIEW_URL", url);
                context.startActivity(intent);
                jump = true;
            }
        }

        return jump;
    }

    /***************************************
     * 跳资讯
     * **************************************/
    public static void showItem(Context context, IndexNewsEntity news, boolean isBanner) {
        // mTid is taken from the tid query parameter up front but is used only in the forum
        // branch. For an empty url, uri stays null, so mTid stays null too.
        String mTid = null;
        Uri uri = null;
        String url = news.getUrl();
        if (!TextUtils.isEmpty(url)) {
            uri = Uri.parse(url);
        }
        if (uri != null) {
            mTid = uri.getQueryParameter("tid");
        }
        if (!TextUtils.isEmpty(url) && url.startsWith("http://ka.play.163.com")
                && (url.contains("ka/pc") || url.contains("ka/mob"))) {
            // PC and mobile game links are handed to jumpCardDetail, which repeats the host and
            // ka/pc or ka/mob tests and opens the game screen. This test must precede the card
            // branch, because those urls also contain ka/.
            jumpCardDetail(context, url);
        } else if (!TextUtils.isEmpty(url) && url.startsWith("http://ka.play.163.com")
                && url.contains("ka/")) {
            // Card id extraction is the same as in the jump methods; for example ".../ka/456/"
            // gives "456".
            int start = url.lastIndexOf("ka/");
            int end = url.lastIndexOf("/") >= start + 3 ? url.lastIndexOf("/") : url.length();
            String card_id = url.substring(start + 3, end);
            Intent intent = new Intent(context, CardDetailActivity2_.class);
            intent.putExtra("CARD_ID", card_id);
            context.startActivity(intent);

        } else if (!TextUtils.isEmpty(url) && (url.contains("bbs.d.163.com")
                || url.contains("bbs.play.163.com"))) {
            // Here the forum host may appear anywhere in the url, not only as a prefix. A forum
            // link without a tid starts nothing, because this method has no web view fallback.
            if (!TextUtils.isEmpty(mTid)) {

                ForumThreadEntity entity = new ForumThreadEntity();
                entity.setTid(mTid);
                Intent intent = new Intent(context, ForumThreadDetailActivity.class);
                intent.putExtra("thread", entity);
                context.startActivity(intent);
            }
        } else if (!TextUtils.isEmpty(url) && url.contains("webview")) {
            // The substring test means "webview" anywhere in a non-empty url selects this branch,
            // ahead of the skip type checks.
            ShUtil.showWebView(context, url.substring(8, url.length()), null);
        } else if ("photoset".equals(news.getSkipType())) {
            // Urls matched by none of the checks above, including empty ones, reach the skip type
            // test. For "photoset" the whole entity is put in a Bundle under "news" and the
            // photoset id under "setid".
            Bundle b = new Bundle();
            b.putSerializable("news", news);
            context.startActivity(new Intent(context, NewsDetialBigPicActivity_.class)
                    .putExtras(b).putExtra("setid", news.getPhotosetID()));
        } else {
            // Any other skip type, including null, goes to the regular news screen;
            // "photoset".equals is evaluated on the literal, so a null skip type does not throw.
            NewsDetailActivity.startActivity(context, news, isBanner);
        }
    }

    public static void showItem(Context context, IndexNewsEntity news) {
        // Opens the item the same way as a non-banner tap.
        showItem(context, news, false);
    }

}
