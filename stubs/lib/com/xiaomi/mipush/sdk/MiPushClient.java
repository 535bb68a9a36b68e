/*
 * Stand-in for the Xiaomi push SDK's MiPushClient (not served by any registry): push is a service
 * this build has no access to, so no device is ever registered.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    /**
     * The registration id; null, as the stand-in registers nothing.
     */
    public static String getRegId(Context context) {
        return null;
    }
}
