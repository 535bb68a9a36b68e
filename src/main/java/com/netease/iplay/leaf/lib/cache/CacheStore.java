package com.netease.iplay.leaf.lib.cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 进程内的键值缓存
 */
public class CacheStore {

    private static final ConcurrentHashMap<String, Object> store = new ConcurrentHashMap<>();

    public static Object get(String key) {
        return store.get(key);
    }

    public static void put(String key, Object value) {
        if (value == null) {
            store.remove(key);
        } else {
            store.put(key, value);
        }
    }
}
