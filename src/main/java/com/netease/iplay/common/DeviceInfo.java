package com.netease.iplay.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * Device and app facts sent with requests.
 */
public class DeviceInfo {

    /**
     * Xiaomi devices take push through MiPush, all others through NPNS.
     */
    public static boolean isMiPushEnabled(Context context) {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * A name-based UUID of Android ID and serial, so the same device always gives the same id.
     */
    public static String getDeviceId() {
        String androidId = Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String serial = Build.SERIAL;
        String id = (androidId == null ? "" : androidId) + (serial == null ? "" : serial);
        return UUID.nameUUIDFromBytes(id.getBytes()).toString();
    }

    /**
     * Returns "0" when the package cannot be found.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /**
     * Model, OS version and resolution in one line, e.g. "Pixel 7;14;1080x2400" (signed and sent
     * with card claims).
     */
    public static String getExtraInfo() {
        return getMobileName() + ";" + getOsVersion() + ";" + getResolution();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getMobileName() {
        return Build.MODEL;
    }

    /**
     * Width first, e.g. "1080x1920".
     */
    public static String getResolution() {
        DisplayMetrics dm = MyApplication.getContext().getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /**
     * 渠道名，未设置时为空串
     */
    public static String getChannel(Context context) {
        return com.netease.iplay.base.BaseActivity.channel == null ? "" : com.netease.iplay.base.BaseActivity.channel;
    }

    public static boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
