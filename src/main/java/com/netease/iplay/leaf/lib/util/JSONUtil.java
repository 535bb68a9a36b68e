package com.netease.iplay.leaf.lib.util;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the org.json values of api.Response into beans (through Gson) and reads single values.
 * A missing key or a value that does not convert gives null (or the default).
 */
public class JSONUtil {

    private static final Gson GSON = new Gson();

    public static <T> T doCovert(Object value, Class<T> cls) {
        if (value == null || JSONObject.NULL.equals(value)) {
            return null;
        }
        if (cls.isInstance(value)) {
            return cls.cast(value);
        }
        try {
            return GSON.fromJson(value.toString(), cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T toBean(JSONObject json, Class<T> cls) {
        return doCovert(json, cls);
    }

    public static <T> List<T> toList(JSONArray array, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                T item = doCovert(array.opt(i), cls);
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /** The array under key of json as beans; null when there is none. */
    public static <T> List<T> getList(JSONObject json, String key, Class<T> cls) {
        JSONArray array = json == null ? null : json.optJSONArray(key);
        return array == null ? null : toList(array, cls);
    }

    /** The value under key of json as a bean; null when there is none. */
    public static <T> T getObject(JSONObject json, String key, Class<T> cls) {
        return json == null ? null : doCovert(json.opt(key), cls);
    }

    public static JSONObject getJSONObject(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }

    public static Object get(JSONObject json, String key) {
        return json == null ? null : json.opt(key);
    }

    public static String getString(JSONObject json, String key) {
        Object value = get(json, key);
        return value == null || JSONObject.NULL.equals(value) ? null : value.toString();
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defValue) {
        return json == null ? defValue : json.optBoolean(key, defValue);
    }
}
