/*
 * Opens the screen a push message points to, either from a raw payload string or by building the
 * task stack for notifications posted by MessageReceiver. handlePushPayload URL-decodes and
 * unquotes the payload, maps the whole object to a PushMessageEntity and routes it by type to one
 * open method. Each open method checks its category setting where it has one, picks a target from
 * subtype and id fields, or falls back to openHomeActivity. Every target goes through
 * buildTaskStack, which places the home tab screen beneath it.
 */
package com.netease.iplay.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.iplay.CardDetailActivity2_;
import com.netease.iplay.MessageAllActivity;
import com.netease.iplay.WebViewActivity_;
import com.netease.iplay.boon.MyBoonExchangeRecordActivity_;
import com.netease.iplay.boon.MyMallActivity;
import com.netease.iplay.common.AppState;
import com.netease.iplay.entity.ExtraEntity;
import com.netease.iplay.entity.PushMessageEntity;
import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.iplay.forum.detail.ForumThreadDetailActivity;
import com.netease.iplay.index.IndexTabActivity_;
import com.netease.iplay.leaf.lib.util.JSONUtil;
import com.netease.iplay.leaf.lib.util.StringUtil;
import com.netease.iplay.NewsDetailActivity_;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PushIntentHelper {

    /**
     * Unlike MessageReceiver, the decoded object itself is the message here, with no "body"
     * wrapper, and extra is read from the entity. There is no quiet-hours check.
     */
    public static void handlePushPayload(Context context, String result) {
        try {
            // A bad percent escape throws IllegalArgumentException; its stack trace is printed and
            // the undecoded string is parsed instead. Decoding also turns each + into a space.
            result = URLDecoder.decode(result, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        }

        try {
            result = result.replace("\"{", "{");
            result = result.replace("}\"", "}");
            result = result.replaceAll("\\\\", "");
            JSONObject jsonObj = new JSONObject(result);
            PushMessageEntity push = JSONUtil.toBean(jsonObj, PushMessageEntity.class);
            if (push != null) {
                ExtraEntity extra = push.getExtra();
                int type = push.getType();
                // type 2 opens without the login check
                if (type == 2 || AppState.isLoggedIn()) {
                    // Unknown types reach openHomeActivity only for logged-in users, because the
                    // check above lets only type 2 through otherwise.
                    switch (type) {
                        case 1:
                            startMallOrLiBao(context, push);
                            break;
                        case 2:
                            openSubtypeTarget(context, push);
                            break;
                        case 3:
                            openForumThread(context, push, extra);
                            break;
                        case 4:
                            openNewsOrIndex(context, push, extra);
                            break;
                        case 5:
                            openBoonExchangeRecord(context, push);
                            break;
                        default:
                            openHomeActivity(context);
                            break;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 商城、礼包
     */
    public static void startMallOrLiBao(Context context, PushMessageEntity push) {
        // With the mall setting off nothing opens. Subtypes 1 and 5 open mall pages 0 and 1, and
        // other subtypes need an id. Without an id, openHomeActivity starts its own screen, which
        // leaves intent null here.
        if (AppState.isMallPushEnabled()) {
            Intent intent = null;
            if (push.getSubtype() == 1) {
                intent = new Intent();
                intent.setClass(context, MyMallActivity.class);
                intent.putExtra("pageNum", 0);
            } else if (push.getSubtype() == 5) {
                intent = new Intent();
                intent.setClass(context, MyMallActivity.class);
                intent.putExtra("pageNum", 1);
            } else if (!TextUtils.isEmpty(push.getId())) {
                intent = new Intent();
                intent.setClass(context, CardDetailActivity2_.class);
                intent.putExtra("TERM_ID", push.getId());
            } else {
                openHomeActivity(context);
            }
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivities(buildTaskStack(intent, context));
            }
        }
    }

    /**
     * No push setting is checked here. Subtypes 1 to 3 open nothing when their id or url is empty,
     * subtype 4 returns without a tid, and only other subtypes fall back to openHomeActivity.
     */
    public static void openSubtypeTarget(Context context, PushMessageEntity push) {
        Intent intent = null;
        int subtype = push.getSubtype();
        if (subtype == 1) {// 礼包详情
            String termId = push.getId();
            if (!TextUtils.isEmpty(termId)) {
                intent = new Intent();
                intent.setClass(context, CardDetailActivity2_.class);
                intent.putExtra("TERM_ID", termId);
            }
        } else if (subtype == 2) {// 文章详情
            if (!TextUtils.isEmpty(push.getId())) {
                intent = new Intent();
                intent.setClass(context, NewsDetailActivity_.class);
                intent.putExtra("DOC_ID", push.getId());
            }
        } else if (subtype == 3) {// 网页
            String url = push.getUrl();
            if (!TextUtils.isEmpty(url)) {
                intent = new Intent();
                intent.setClass(context, WebViewActivity_.class);
                intent.putExtra("WEBVIEW_URL", url);
            }
        } else if (subtype == 4) {// 一网打尽
            if (StringUtil.isEmpty(push.getTid())) {
                return;
            }
            String tid = push.getTid();
            ForumThreadEntity forumThread = new ForumThreadEntity();
            forumThread.setTid(tid);
            intent = new Intent();
            intent.setClass(context, ForumThreadDetailActivity.class);
            intent.putExtra("thread", forumThread);
            intent.putExtra("src", true);
        } else {
            openHomeActivity(context);
        }
        if (null != intent) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivities(buildTaskStack(intent, context));
        }
    }

    /**
     * 社区帖子
     */
    public static void openForumThread(Context context, PushMessageEntity push, ExtraEntity extra) {
        // With the forum setting off nothing opens.
        if (AppState.isForumPushEnabled()) {
            Intent intent = null;
            // The tid is read from extra rather than from the message; a payload without extra
            // is treated like one without a tid.
            if (extra != null && !TextUtils.isEmpty(extra.getTid())) {
                ForumThreadEntity forumThread = new ForumThreadEntity();
                forumThread.setTid(extra.getTid());
                intent = new Intent();
                intent.setClass(context, ForumThreadDetailActivity.class);
                intent.putExtra("thread", forumThread);
                intent.putExtra("src", true);
                intent.putExtra("thread_pid", extra.getPid());
            } else {
                openHomeActivity(context);
            }
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivities(buildTaskStack(intent, context));
            }
        }
    }

    /**
     * 文章详情或首页
     */
    public static void openNewsOrIndex(Context context, PushMessageEntity push, ExtraEntity extra) {
        // With the news setting off nothing opens. Subtype 1 without a docId in extra also opens
        // nothing, while unknown subtypes go to openHomeActivity.
        if (AppState.isNewsPushEnabled()) {
            Intent intent = null;
            int subtype = push.getSubtype();
            if (subtype == 1) {
                if (extra != null && !TextUtils.isEmpty(extra.getDocId())) {
                    intent = new Intent();
                    intent.setClass(context, NewsDetailActivity_.class);
                    intent.putExtra("DOC_ID", extra.getDocId());
                }
            } else if (subtype == 2) {
                intent = new Intent();
                intent.setClass(context, IndexTabActivity_.class);
                intent.setAction("2");
            } else {
                openHomeActivity(context);
            }
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivities(buildTaskStack(intent, context));
            }
        }
    }

    /**
     * 兑换记录
     */
    public static void openBoonExchangeRecord(Context context, PushMessageEntity push) {
        // The push argument is not read, and no setting is checked; only the login check in
        // handlePushPayload applies.
        Intent intent = new Intent();
        intent.setClass(context, MyBoonExchangeRecordActivity_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivities(buildTaskStack(intent, context));
    }

    /**
     * 打开消息页或首页
     */
    public static void openHomeActivity(Context context) {
        // Starts its target itself instead of returning an intent, which is why callers leave
        // their own intent null after calling it.
        Intent intent = new Intent();
        if (AppState.isLoggedIn()) {
            intent.setClass(context, MessageAllActivity.class);
        } else {
            intent.setClass(context, IndexTabActivity_.class);
            intent.setAction("1");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivities(buildTaskStack(intent, context));
    }

    /**
     * 构建从首页到目标Activity的任务栈
     */
    public static Intent[] buildTaskStack(Intent topIntent, Context context) {
        // The top intent must already name a component, since its short class name is read below.
        if (topIntent == null || context == null)
            return null;
        Intent[] intents = null;
        Intent homeIntent = new Intent();
        // When startActivities is called from a non-activity context, the first intent needs
        // NEW_TASK.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homeIntent.setClass(context, IndexTabActivity_.class);
        String topIntentClassName = topIntent.getComponent().getShortClassName();
        // If the target is IndexTabActivity_ itself, for example the logged-out default with
        // action "1", the result is a one-element array, so home is not stacked twice. Any other
        // target gives [home, target], with home first so Back from the target returns to it.
        if (homeIntent.getComponent().getShortClassName().equals(topIntentClassName)) {
            intents = new Intent[1];
            intents[0] = topIntent;
        } else {
            intents = new Intent[2];
            intents[0] = homeIntent;
            intents[1] = topIntent;
        }
        return intents;
    }
}
