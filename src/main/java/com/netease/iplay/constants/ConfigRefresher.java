package com.netease.iplay.constants;

import android.content.Context;

import com.netease.iplay.common.MyApplication;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地目录配置：网络缓存目录、下发的 js/css 资源目录、头像裁剪文件。
 * refresh() 在获得存储权限后重新计算，外部存储可用时用外部存储。
 */
public class ConfigRefresher {
    /** OkHttp 缓存目录 */
    public static String CACHE_DIR;

    private static final Map<String, String> configs = new HashMap<>();

    static {
        refresh();
    }

    public static synchronized void refresh() {
        Context context = MyApplication.getContext();
        File filesDir = context.getExternalFilesDir(null);
        if (filesDir == null) {
            filesDir = context.getFilesDir();
        }
        CACHE_DIR = new File(context.getCacheDir(), "okhttp").getAbsolutePath();
        configs.put("configSourcePath", new File(filesDir, "source").getAbsolutePath());
        configs.put("avatarPath", new File(filesDir, "avatar.jpg").getAbsolutePath());
    }

    public static synchronized String getConfig(String key) {
        return configs.get(key);
    }

    public static String getString(String key) {
        return getConfig(key);
    }
}
