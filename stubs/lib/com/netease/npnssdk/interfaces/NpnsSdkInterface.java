/*
 * Stand-in for the NPNS push SDK's NpnsSdkInterface (not served by any registry). Push is a
 * service: starting gives this install a device token that stays the same, and the alias is kept
 * in memory. No message is ever delivered.
 */
package com.netease.npnssdk.interfaces;

import java.util.UUID;

public class NpnsSdkInterface {

    private static String deviceToken;
    private static String alias;

    public static synchronized void startReceivePushMessage() {
        if (deviceToken == null) {
            deviceToken = UUID.randomUUID().toString();
        }
    }

    /**
     * Null until startReceivePushMessage has run.
     */
    public static synchronized String getDeviceToken() {
        return deviceToken;
    }

    public static synchronized void setAlias(String name, Object callback) {
        alias = name;
    }
}
