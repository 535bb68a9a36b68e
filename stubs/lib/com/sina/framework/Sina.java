package com.sina.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in of the share SDK (a service): its entry. Holds each platform's developer info (set by
 * the host, as the SDK's config file would) and makes the platforms the app carries, by name.
 */
public class Sina {
    private static final String[] PLATFORMS = {"com.sina.yixin.friends.Yixin", "com.sina.yixin.moments.YixinMoments"};
    static final Map<String, HashMap<String, Object>> devInfo = new HashMap<String, HashMap<String, Object>>();
    static final Map<Integer, HashMap<String, Object>> networkDevInfo = new HashMap<Integer, HashMap<String, Object>>();
    static String appKey;

    public static void initSDK(Context context, String key) {
        appKey = key;
    }

    public static void setPlatformDevInfo(String platform, HashMap<String, Object> info) {
        devInfo.put(platform, new HashMap<String, Object>(info));
    }

    /** The platform called name, its developer info read; null when the app carries none of that name. */
    public static Platform getPlatform(Context context, String name) {
        for (String type : PLATFORMS) {
            if (type.endsWith("." + name)) {
                try {
                    Platform platform = (Platform) Class.forName(type).getConstructor(Context.class)
                            .newInstance(context.getApplicationContext());
                    platform.initDevInfo(name);
                    return platform;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }
}
