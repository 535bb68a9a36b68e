package com.netease.iplay.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Gson 解析工具
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return gson.fromJson(json, typeToken.getType());
    }
}
