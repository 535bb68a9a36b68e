/*
 * Stand-in for the NPNS push SDK's NpnsSdkInterface (not served by any registry). Push is a
 * service: starting gives this install a device token that stays the same and reports the
 * registration to the app's receiver; the alias is kept in memory. A push message reaches the
 * app through deliverMessage, as the SDK's broadcast would bring it.
 */
package com.netease.npnssdk.interfaces;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class NpnsSdkInterface {

    private static String deviceToken;
    private static String alias;
    private static int messageId;

    public static synchronized void startReceivePushMessage() {
        if (deviceToken == null) {
            deviceToken = UUID.randomUUID().toString();
        }
        send(new Intent(BaseReceiver.ACTION_REGISTRATION).putExtra(BaseReceiver.EXTRA_ERROR_CODE, 0)
                .putExtra(BaseReceiver.EXTRA_PAYLOAD, deviceToken));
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

    /**
     * The name pushes to this device are addressed by; "" once cleared.
     */
    public static synchronized String getAlias() {
        return alias;
    }

    /**
     * Hands a push message to the app's receiver, as the push server's message arrives:
     * {"body": ...} with the message's "content" and "extra".
     */
    public static synchronized void deliverMessage(String payload) {
        send(new Intent(BaseReceiver.ACTION_MESSAGE).putExtra(BaseReceiver.EXTRA_ID, ++messageId)
                .putExtra(BaseReceiver.EXTRA_PAYLOAD, payload));
    }

    private static void send(Intent intent) {
        Context context = ActivityThread.currentApplication();
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
