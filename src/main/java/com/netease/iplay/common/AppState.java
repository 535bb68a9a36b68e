package com.netease.iplay.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.iplay.entity.ItRegEntity;
import com.netease.iplay.entity.UserInfoEntity;

/**
 * App-wide state kept in the "common" preferences: the logged-in user, startup config from the
 * server and the user's switches.
 */
public class AppState {

    private static UserInfoEntity userInfo;

    private static SharedPreferences prefs() {
        return MyApplication.getContext().getSharedPreferences("common", Context.MODE_PRIVATE);
    }

    /**
     * ShUtil's check: the account token, the app session and a user with a nickname.
     */
    public static boolean isLoggedIn() {
        return ShUtil.isLogined();
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    public static UserInfoEntity getUserInfo() {
        if (userInfo == null) {
            String json = prefs().getString("USER_INFO", null);
            if (!TextUtils.isEmpty(json)) {
                userInfo = new Gson().fromJson(json, UserInfoEntity.class);
            }
        }
        return userInfo;
    }

    /**
     * A null user logs out.
     */
    public static void setUserInfo(UserInfoEntity info) {
        userInfo = info;
        if (info == null) {
            prefs().edit().remove("USER_INFO").commit();
        } else {
            prefs().edit().putString("USER_INFO", new Gson().toJson(info)).commit();
        }
    }

    /**
     * "" when nobody is logged in.
     */
    public static String getUserId() {
        UserInfoEntity info = getUserInfo();
        return info == null || info.getId() == null ? "" : info.getId();
    }

    public static String getPushUploadDate() {
        return prefs().getString("PUSH_UPLOAD_DATE", "");
    }

    public static void setPushUploadDate(String date) {
        prefs().edit().putString("PUSH_UPLOAD_DATE", date).commit();
    }

    /**
     * 看过的最新一条系统通知，取未读数时带上，更早的通知不再算未读
     */
    public static String getLastMessageId() {
        return prefs().getString("LAST_SYS_MSG_ID", null);
    }

    public static void saveLastMessageId(String id) {
        prefs().edit().putString("LAST_SYS_MSG_ID", id).commit();
    }

    /**
     * push开关，每类消息一个（未设置时为开），设置页的开关存在同样的键下：商城、礼包、社区、新闻。
     * 两组名字是同一组开关。
     */
    public static boolean isMallPushEnabled() {
        return prefs().getBoolean("PUSH_MALL_MESSAGE", true);
    }

    public static boolean isBoonNotifyEnabled() {
        return isMallPushEnabled();
    }

    public static boolean isLibaoPushEnabled() {
        return prefs().getBoolean("PUSH_PACKAGE_MESSAGE", true);
    }

    public static boolean isPushEnabled() {
        return isLibaoPushEnabled();
    }

    public static boolean isForumPushEnabled() {
        return prefs().getBoolean("PUSH_FORUM_MESSAGE", true);
    }

    public static boolean isForumNotifyEnabled() {
        return isForumPushEnabled();
    }

    public static boolean isNewsPushEnabled() {
        return prefs().getBoolean("PUSH_NEWS_MESSAGE", true);
    }

    public static boolean isNewsNotifyEnabled() {
        return isNewsPushEnabled();
    }

    public static void setFindReg(String reg) {
        prefs().edit().putString("IMG_FIND_REG", reg).commit();
    }

    public static void setReplaceReg(String reg) {
        prefs().edit().putString("IMG_REPLACE_REG", reg).commit();
    }

    public static void setLtNetImgMap(ItRegEntity itRegEntity) {
        prefs().edit().putString("BBS_REG_VIDEO", new Gson().toJson(itRegEntity)).commit();
    }

    public static void setUnWrapHtmlTag(String tag) {
        prefs().edit().putString("UNWRAP_HTML_TAG", tag).commit();
    }

    public static void setRecoveryImgReg(String reg) {
        prefs().edit().putString("RECOVERY_IMG_REG", reg).commit();
    }

    public static void setOpenFlag(int openFlag) {
        prefs().edit().putInt("OPEN_FLAG", openFlag).commit();
    }

    public static boolean isWifiLoadImage() {
        return prefs().getBoolean("DOWNLOAD_IMG_ONLY_WIFI", false);
    }

    /**
     * 无图模式：设置了仅wifi下载图片而当前不是wifi
     */
    public static boolean isNoImageMode() {
        return isWifiLoadImage() && !DeviceInfo.isWifi();
    }

    public static boolean isWifiLoadVideo() {
        return prefs().getBoolean("WIFI_LOAD_VIDEO", false);
    }

    public static boolean isDragTopLive() {
        return prefs().getBoolean("DRAG_TOP_LIVE", true);
    }

    public static boolean isDragGuide() {
        return prefs().getBoolean("DRAG_GUIDE", true);
    }

    public static boolean isCacheEnabled() {
        return prefs().getBoolean("CACHE_ENABLED", true);
    }

    /**
     * Opens the url in the app's web view.
     */
    public static void openUrl(Context context, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, com.netease.iplay.WebViewActivity_.class);
        intent.putExtra("WEBVIEW_URL", url);
        intent.putExtra("WEBVIEW_TITLE", title);
        context.startActivity(intent);
    }

    /**
     * Starts the installed app of that package; false when it is not installed.
     */
    public static boolean launchApp(Context context, String packageName, Bundle extras) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
        return true;
    }
}
