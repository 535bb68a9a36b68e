/*
 * Keeps a process-wide map from string keys to soft references, so the garbage collector can
 * reclaim cached values under memory pressure; the map is created lazily on first use.
 */
package com.netease.iplay.leaf.lib.util;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class CacheUtil {
  public static Map<String, SoftReference<Object>> cache = null;

  private static Map<String, SoftReference<Object>> getCache() {
    if (cache == null) {
      cache = new HashMap<String, SoftReference<Object>>();
    }

    return cache;
  }

  public static Object getCache(String key) {
    Object result = null;

    SoftReference<Object> value = getCache().get(key);
    if (value != null) {
      // Null both when the key is absent and when the referent has been collected.
      result = value.get();
    }

    return result;
  }

  public static boolean getCacheBoolean(String key, boolean defaultValue) {
    Object value = getCache(key);
    // A missing or collected value yields defaultValue; a stored non-Boolean value throws
    // ClassCastException here.
    return value != null ? (Boolean) value : defaultValue;
  }

  public static void putCache(String key, Object value) {
    getCache().put(key, new SoftReference<Object>(value));
  }

  public static void clearCache(String key) {
    getCache().remove(key);
  }

  public static boolean containsKey(String key) {
    // Stays true after the referent is collected, so getCache can still return null for a
    // contained key.
    return getCache().containsKey(key);
  }
}
