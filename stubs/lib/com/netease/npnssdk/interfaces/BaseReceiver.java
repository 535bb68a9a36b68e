/*
 * Stand-in for the NPNS push SDK's BaseReceiver (not served by any registry). The SDK hands its
 * results to the app's receiver (declared in the manifest with the actions below) as broadcasts;
 * this base takes them apart and calls the hooks the app overrides: a push message to show and
 * the registration result with the device token.
 */
package com.netease.npnssdk.interfaces;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class BaseReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "com.netease.npnssdk.action.MESSAGE";
    public static final String ACTION_REGISTRATION = "com.netease.npnssdk.action.REGISTRATION";
    static final String EXTRA_ID = "id";
    static final String EXTRA_PAYLOAD = "payload";
    static final String EXTRA_ERROR_CODE = "errorCode";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_MESSAGE.equals(intent.getAction())) {
            a(context, intent.getIntExtra(EXTRA_ID, 0), intent.getStringExtra(EXTRA_PAYLOAD));
        } else if (ACTION_REGISTRATION.equals(intent.getAction())) {
            c(context, intent.getIntExtra(EXTRA_ERROR_CODE, -1), intent.getStringExtra(EXTRA_PAYLOAD));
        }
    }

    /**
     * A push message (JSON with its "body") for the app to show.
     */
    protected abstract void a(Context context, int msgId, String payload);

    /**
     * A message of the app's own; the stand-in sends none.
     */
    protected abstract void b(Context context, int msgId, String payload);

    /**
     * The push switch of the device changed; the stand-in has no such switch.
     */
    protected abstract void a(Context context, boolean enabled);

    /**
     * The registration result: error code 0 and the device token on success.
     */
    protected void c(Context context, int errorCode, String registrationId) {
    }
}
