package com.netease.loginapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 登录 SDK 的配置与状态。id、key、token、用户名保存在 SharedPreferences 中；产品 id 与两把 RSA 密钥
 * (Base64 的 X.509 公钥 / PKCS#8 私钥) 来自系统属性 urs.product、urs.server.public.key、
 * urs.client.private.key。
 */
public class NEConfig {

    private static final String PREFS = "ne_login_config";
    private static final String DEFAULT_PRODUCT = "iplay";

    private static Context context;

    static void init(Context appContext) {
        context = appContext;
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        return prefs().getString(key, null);
    }

    private static void set(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public static String getProduct() {
        return System.getProperty("urs.product", DEFAULT_PRODUCT);
    }

    public static String getURSServerPublicKey() {
        return System.getProperty("urs.server.public.key");
    }

    public static String getURSClientPrivateKey() {
        return System.getProperty("urs.client.private.key");
    }

    /** 没有 id 或 key 时需要先初始化 */
    public static boolean needMobInit() {
        return TextUtils.isEmpty(getId()) || TextUtils.isEmpty(getKey());
    }

    public static String getId() {
        return get("id");
    }

    public static void setId(String id) {
        set("id", id);
    }

    public static String getKey() {
        return get("key");
    }

    public static void setKey(String key) {
        set("key", key);
    }

    public static String getToken() {
        return get("token");
    }

    public static void setToken(String token) {
        set("token", token);
    }

    public static String getUserName() {
        return get("username");
    }

    public static void setUserName(String userName) {
        set("username", userName);
    }

    public static String getFlagPass() {
        return get("flag_pass");
    }

    public static void setFlagPass(String flag) {
        set("flag_pass", flag);
    }
}
