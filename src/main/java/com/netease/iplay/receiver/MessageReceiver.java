/*
 * Turns payloads from the NPNS push SDK into Android notifications or, while the app is in the
 * foreground, an in-app dialog. Both payload callbacks remove the quoting around nested JSON, take
 * the "body" object and pass it to dispatchPushBody. That method drops messages during quiet
 * hours, checks login and the per-category push settings, and picks one show method by message
 * type. Each show method sets the same title, text and icons and chooses a target Intent from the
 * subtype and extra fields. It wraps that Intent with PushIntentHelper.buildTaskStack so a tap
 * opens the target above the home tab screen. Ids come from a per-instance counter, and every
 * notification goes to the one channel that pushChannel returns.
 */
package com.netease.iplay.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.netease.iplay.CardDetailActivity2_;
import com.netease.iplay.MessageAllActivity;
import com.netease.iplay.PushMsgDialogActivity;
import com.netease.iplay.R;
import com.netease.iplay.WebViewActivity_;
import com.netease.iplay.boon.MyBoonExchangeRecordActivity_;
import com.netease.iplay.boon.MyMallActivity;
import com.netease.iplay.common.AppState;
import com.netease.iplay.common.MyApplication;
import com.netease.iplay.entity.ExtraEntity;
import com.netease.iplay.entity.PushMessageEntity;
import com.netease.iplay.entity.UserInfoEntity;
import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.iplay.forum.detail.ForumThreadDetailActivity;
import com.netease.iplay.index.IndexTabActivity_;
import com.netease.iplay.leaf.lib.util.JSONUtil;
import com.netease.iplay.leaf.lib.util.StringUtil;
import com.netease.iplay.NewsDetailActivity_;
import com.netease.npnssdk.interfaces.BaseReceiver;
import com.netease.npnssdk.interfaces.NpnsSdkInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends BaseReceiver {
    /**
     * Last id handed out by nextNotificationId; 0 means the counter has not yet been seeded from
     * the clock.
     */
    private int notificationId = 0;

    /*
     * Push notification payload: shown as a dialog or dispatched as a notification
     */
    @Override
    protected void a(Context context, int msgId, String result) {
        String msgText = "push notification received! payload=" + result;
        Log.e("message", msgText);
        try {
            // Nested objects can arrive as quoted strings with escaped quotes. For example
            // {"body":"{\"content\":{...}}"} becomes {"body":{"content":{...}}} once the quote
            // before each { and after each } is dropped and then every backslash is removed.
            // Backslashes inside string values are removed as well.
            result = result.replace("\"{", "{");
            result = result.replace("}\"", "}");
            result = result.replaceAll("\\\\", "");
            // A missing or malformed "body" throws JSONException, which is printed, and the
            // message is dropped.
            JSONObject jsonObj = new JSONObject(result);
            JSONObject body = jsonObj.getJSONObject("body");
            // In the foreground the raw body goes to the dialog activity, so the quiet-hours
            // window and per-type settings applied in dispatchPushBody are not checked on this
            // path.
            if (!MyApplication.isInBackground()) {
                PushMsgDialogActivity.show(context, body.toString());
            } else {
                dispatchPushBody(context, body);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * User defined message payload
     */
    @Override
    protected void b(Context context, int msgId, String result) {
        String msgText = "user defined message received! msgId=" + msgId + " payload=" + result;

        try {
            // Unlike the push callback, backslashes are left in place here and foreground state is
            // not checked, so custom messages always go through dispatchPushBody.
            result = result.replace("\"{", "{");
            result = result.replace("}\"", "}");
            JSONObject jsonObj = new JSONObject(result);
            JSONObject body = jsonObj.getJSONObject("body");
            if (body != null) {
                dispatchPushBody(context, body);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads "content" as the message and "extra" as optional detail. A null message, from missing
     * or unparsable content, shows nothing. Extra may be null, and only the forum and news paths
     * read it.
     */
    private void dispatchPushBody(Context context, JSONObject body) {
        PushMessageEntity entity = JSONUtil.getObject(body, "content", PushMessageEntity.class);
        ExtraEntity extra = JSONUtil.getObject(body, "extra", ExtraEntity.class);
        if (entity != null) {
            // 消息通知只在早上6-晚上10期间
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            // The first two characters of HH:mm:ss are the local 24-hour hour. At 23:10:05 the
            // hour is 23 and the message is dropped, at 05:59:00 it is 5 and dropped, and at
            // 06:00:00 it is 6 and shown.
            String str = sdf.format(new Date());
            String time = str.substring(0, 2);
            if (Integer.parseInt(time) >= 22 || Integer.parseInt(time) < 6)
                return;
            // Types 1 and 3 need login plus their own setting, type 4 needs login and the news
            // setting, type 2 needs only its setting, and type 5 only login. Any other type shows
            // the default notification with no checks.
            switch (entity.getType()) {
                case 1:
                    if (AppState.isLoggedIn() && AppState.isMallPushEnabled()) {
                        showMallNotification(context, entity);
                    }
                    break;
                case 2:
                    if (AppState.isLibaoPushEnabled()) {
                        showLiBaoNotification(context, entity);
                    }
                    break;
                case 3:
                    if (AppState.isLoggedIn() && AppState.isForumPushEnabled()) {
                        showForumThreadNotification(context, entity, extra);
                    }
                    break;
                case 4:
                    if (AppState.isLoggedIn()) {
                        if (AppState.isNewsPushEnabled()) {
                            showNewsNotification(context, entity, extra);
                        }
                    }
                    break;
                case 5:
                    if (AppState.isLoggedIn()) {
                        showBoonExchangeNotification(context, entity);
                    }
                    break;
                default:
                    showDefaultNotification(context, entity);
                    break;
            }
        }
    }

    /**
     * The title falls back to a fixed text and empty text falls back to a single space. The tap
     * target is the message list or home tab screen chosen by setDefaultIntent.
     */
    private void showDefaultNotification(Context context, PushMessageEntity push) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, pushChannel(context)).setAutoCancel(
                true);
        if (!StringUtil.isEmpty(push.getTitle())) {
            builder.setContentTitle(push.getTitle());
        } else {
            builder.setContentTitle("爱玩");
        }
        if (!StringUtil.isEmpty(push.getText())) {
            builder.setContentText(push.getText());
        } else {
            builder.setContentText(" ");
        }
        Intent intent = new Intent();
        MessageReceiver.setDefaultIntent(context, intent);
        // Each tap gets its own request code, so an earlier notification keeps its own target.
        builder.setContentIntent(PendingIntent.getActivities(context, nextNotificationId(),
                PushIntentHelper.buildTaskStack(intent, context), PendingIntent.FLAG_IMMUTABLE));
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher));
        builder.setSmallIcon(R.drawable.icon60x60);
        Notification notification = builder.build();
        // The notify id is a second counter value, one above the request code just used, so each
        // call posts a new notification rather than updating an earlier one.
        nm.notify(nextNotificationId(), notification);
    }

    /**
     * A tap always opens the exchange-record screen; the message id and subtype are not read.
     */
    private void showBoonExchangeNotification(Context context, PushMessageEntity push) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, pushChannel(context)).setAutoCancel(
                true);
        if (!StringUtil.isEmpty(push.getTitle())) {
            builder.setContentTitle(push.getTitle());
        } else {
            builder.setContentTitle("爱玩");
        }
        if (!StringUtil.isEmpty(push.getText())) {
            builder.setContentText(push.getText());
        } else {
            builder.setContentText(" ");
        }
        Intent intent = new Intent();
        intent.setClass(context, MyBoonExchangeRecordActivity_.class);
        builder.setContentIntent(PendingIntent.getActivities(context, nextNotificationId(),
                PushIntentHelper.buildTaskStack(intent, context), PendingIntent.FLAG_IMMUTABLE));
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher));
        builder.setSmallIcon(R.drawable.icon60x60);
        Notification notification = builder.build();
        nm.notify(nextNotificationId(), notification);
    }

    private void showForumThreadNotification(Context context, PushMessageEntity push,
            ExtraEntity extra) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, pushChannel(context)).setAutoCancel(
                true);
        if (!StringUtil.isEmpty(push.getTitle())) {
            builder.setContentTitle(push.getTitle());
        } else {
            builder.setContentTitle("爱玩");
        }
        if (!StringUtil.isEmpty(push.getText())) {
            builder.setContentText(push.getText());
        } else {
            builder.setContentText(" ");
        }
        Intent intent = new Intent();
        // A type 3 payload without "extra" is treated like one without a tid.
        // Without a tid the tap opens the default target rather than dropping the notification.
        // The pid is passed on as "thread_pid".
        if (extra != null && !StringUtil.isEmpty(extra.getTid())) {
            ForumThreadEntity forumThread = new ForumThreadEntity();
            forumThread.setTid(extra.getTid());
            intent.setClass(context, ForumThreadDetailActivity.class);
            // The thread entity carries only the tid. The detail screen receives it under
            // "thread", with "src" set to true.
            intent.putExtra("thread", forumThread);
            intent.putExtra("src", true);
            intent.putExtra("thread_pid", extra.getPid());
        } else {
            MessageReceiver.setDefaultIntent(context, intent);
        }
        builder.setContentIntent(PendingIntent.getActivities(context, nextNotificationId(),
                PushIntentHelper.buildTaskStack(intent, context), PendingIntent.FLAG_IMMUTABLE));
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher));
        builder.setSmallIcon(R.drawable.icon60x60);
        Notification notification = builder.build();
        nm.notify(nextNotificationId(), notification);
    }

    private void showNewsNotification(Context context, PushMessageEntity push, ExtraEntity extra) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, pushChannel(context)).setAutoCancel(
                true);
        if (!StringUtil.isEmpty(push.getTitle())) {
            builder.setContentTitle(push.getTitle());
        } else {
            builder.setContentTitle("爱玩");
        }
        if (!StringUtil.isEmpty(push.getText())) {
            builder.setContentText(push.getText());
        } else {
            builder.setContentText(" ");
        }
        Intent intent = new Intent();
        // Subtype 1 needs a docId in extra, and without one the method returns before notify, so
        // nothing is shown. Subtype 2 replaces the intent with one for the home tab screen using
        // action "2". Other subtypes use the default target.
        switch (push.getSubtype()) {
            case 1:
                // 新闻详情
                if (extra != null && !StringUtil.isEmpty(extra.getDocId())) {
                    intent.setClass(context, NewsDetailActivity_.class);
                    intent.putExtra("DOC_ID", extra.getDocId());
                } else {
                    return;
                }
                break;
            case 2:
                // Because the target is IndexTabActivity_, buildTaskStack returns only this intent
                // and the home screen is not stacked twice.
                intent = new Intent(context, IndexTabActivity_.class);
                intent.setAction("2");
                break;
            default:
                MessageReceiver.setDefaultIntent(context, intent);
                break;
        }
        builder.setContentIntent(PendingIntent.getActivities(context, nextNotificationId(),
                PushIntentHelper.buildTaskStack(intent, context), PendingIntent.FLAG_IMMUTABLE));
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher));
        builder.setSmallIcon(R.drawable.icon60x60);
        Notification notification = builder.build();
        nm.notify(nextNotificationId(), notification);
    }

    /**
     * 显示礼包或新闻（文章、一网打尽、网页）推送消息通知
     */
    @SuppressLint("NewApi")
    private void showLiBaoNotification(Context context, PushMessageEntity push) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, pushChannel(context)).setAutoCancel(
                true);
        if (!StringUtil.isEmpty(push.getTitle())) {
            builder.setContentTitle(push.getTitle());
        } else {
            builder.setContentTitle("爱玩");
        }
        if (!StringUtil.isEmpty(push.getText())) {
            builder.setContentText(push.getText());
        } else {
            builder.setContentText(" ");
        }
        Intent intent = new Intent();
        // Subtypes 1 to 4 each need their own field (id, id, url, tid) and return without
        // notifying when it is empty. Only unknown subtypes fall back to the default target.
        switch (push.getSubtype()) {
            case 1:
                // 礼包详情
                if (!StringUtil.isEmpty(push.getId())) {
                    intent.setClass(context, CardDetailActivity2_.class);
                    intent.putExtra("TERM_ID", push.getId());
                } else {
                    return;
                }
                break;
            case 2:
                // 文章
                if (!StringUtil.isEmpty(push.getId())) {
                    intent.setClass(context, NewsDetailActivity_.class);
                    intent.putExtra("DOC_ID", push.getId());
                } else {
                    return;
                }
                break;
            case 3:
                // 网页
                if (!StringUtil.isEmpty(push.getUrl())) {
                    intent.setClass(context, WebViewActivity_.class);
                    intent.putExtra("WEBVIEW_URL", push.getUrl());
                } else {
                    return;
                }
                break;
            case 4:
                // 一网打尽 帖子
                if (!StringUtil.isEmpty(push.getTid())) {
                    ForumThreadEntity forumThread = new ForumThreadEntity();
                    forumThread.setTid(push.getTid());
                    intent.setClass(context, ForumThreadDetailActivity.class);
                    intent.putExtra("thread", forumThread);
                    intent.putExtra("src", true);
                } else {
                    return;
                }
                break;
            default:
                MessageReceiver.setDefaultIntent(context, intent);
                break;
        }
        builder.setContentIntent(PendingIntent.getActivities(context, nextNotificationId(),
                PushIntentHelper.buildTaskStack(intent, context), PendingIntent.FLAG_IMMUTABLE));
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher));
        builder.setSmallIcon(R.drawable.icon60x60);
        Notification notification = builder.build();
        nm.notify(nextNotificationId(), notification);
    }

    /**
     * 显示商城推送消息通知
     */
    @SuppressLint("NewApi")
    private void showMallNotification(Context context, PushMessageEntity push) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, pushChannel(context)).setAutoCancel(
                true);
        if (!StringUtil.isEmpty(push.getTitle())) {
            builder.setContentTitle(push.getTitle());
        } else {
            builder.setContentTitle("爱玩");
        }
        if (!StringUtil.isEmpty(push.getText())) {
            builder.setContentText(push.getText());
        } else {
            builder.setContentText(" ");
        }
        Intent intent = new Intent();
        // Subtype 1 opens the mall at page 0 and subtype 5 at page 1. Any other subtype opens the
        // card detail when the id is non-empty, or the default target without one, so this method
        // always posts a notification.
        switch (push.getSubtype()) {
            case 1:
                intent = new Intent(context, MyMallActivity.class);
                intent.putExtra("pageNum", 0);
                break;
            case 5:
                intent = new Intent(context, MyMallActivity.class);
                intent.putExtra("pageNum", 1);
                break;
            default:
                if (!StringUtil.isEmpty(push.getId())) {
                    intent.setClass(context, CardDetailActivity2_.class);
                    intent.putExtra("TERM_ID", push.getId());
                } else {
                    MessageReceiver.setDefaultIntent(context, intent);
                }
                break;
        }
        builder.setContentIntent(PendingIntent.getActivities(context, nextNotificationId(),
                PushIntentHelper.buildTaskStack(intent, context), PendingIntent.FLAG_IMMUTABLE));
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher));
        builder.setSmallIcon(R.drawable.icon60x60);
        Notification notification = builder.build();
        nm.notify(nextNotificationId(), notification);
    }

    /**
     * Used by the show methods and mirrored by PushIntentHelper.openHomeActivity. Logged-in users
     * get the message list; others get the home tab screen with action "1". Only the class and
     * action of the given intent are set, so extras already on it stay.
     */
    public static void setDefaultIntent(Context context, Intent intent) {
        if (AppState.isLoggedIn()) {
            intent.setClass(context, MessageAllActivity.class);
        } else {
            intent.setClass(context, IndexTabActivity_.class);
            intent.setAction("1");
        }
    }

    @Override
    protected void a(Context context, boolean enabled) {

    }

    /*
     * Registration result; on success binds the logged-in user name
     */
    @Override
    protected void c(Context context, int errorCode, String registrationId) {
        // Only error code 0 counts as success. In that case, a user with a non-empty name is bound
        // as the alias, with null as the second argument.
        super.c(context, errorCode, registrationId);

        if (errorCode == 0) {
            String text = "register to NPNS server succeed! token=" + registrationId;
            UserInfoEntity user = AppState.getUserInfo();
            if (user != null && !TextUtils.isEmpty(user.getUsername())) {
                NpnsSdkInterface.setAlias(user.getUsername(), null);
            }
        }
    }

    /**
     * Since Android 8 a notification shows only in a channel; all pushes share one.
     */
    private static String pushChannel(Context context) {
        // Channels exist only from API 26, and on older versions the id is passed to the builder
        // without creating a channel. Creating a channel with an id that already exists does not
        // add a second one, so every notification shares the channel "push".
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(new NotificationChannel("push", "推送消息",
                            NotificationManager.IMPORTANCE_DEFAULT));
        }
        return "push";
    }

    /**
     * Seeded lazily from the clock: casting the millisecond time to int keeps its low 32 bits and
     * may give a negative number, and each later call adds one. For example, a seed of 1000 yields
     * 1001, then 1002. The counter belongs to this instance only.
     */
    private int nextNotificationId() {
        if (notificationId == 0) {
            notificationId = (int) System.currentTimeMillis();
        }
        notificationId++;
        return notificationId;
    }
}
