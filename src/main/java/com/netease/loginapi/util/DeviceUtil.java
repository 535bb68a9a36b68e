/*
 * Collects device and network attributes and packs them into an encrypted JSON payload. Most
 * telephony and Wi-Fi getters wrap their system-service call in a try block, log any failure and
 * return null. getJsonDeviceInfo leaves out null fields, always adds os, osv, simulator and root,
 * places the attributes under data next to the caller's op, and wraps that under barb. It then
 * passes the serialized text to StringUtil.getAESEncryptString. The result is null if building the
 * JSON fails or encryption returns null.
 */
package com.netease.loginapi.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.netease.loginapi.NELog;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtil {
	
	private static final String TAG = "DeviceUtil";
	
	private static String getType(Context context) {
		String type = null;
		try {
			TelephonyManager tel = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// A phone type of 0 maps to "PAD" and any other value maps to "Mobile". If the service
			// call throws, the result is null and the type field is left out.
			int phoneType = tel.getPhoneType(); // 0 is PHONE_TYPE_NONE
			if (phoneType == 0) {
				type = "PAD";
			} else {
				type = "Mobile";
			}
		} catch (Exception e) {
			NELog.d(TAG, "getType fail: " + NELog.stackWriter(e));
		}
		return type;
	}

	public static String getDeviceId(Context context) {
		String deviceId = null;
		try {
			TelephonyManager tel = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// There is no permission check here, unlike DeviceInfo.getIMEI. A SecurityException is
			// caught by the general catch, which yields null.
			deviceId = tel.getDeviceId();
		} catch (Exception e) {
			NELog.d(TAG, "getDeviceId fail: " + NELog.stackWriter(e));
		}
		return deviceId;
	}

	public static String getIMSI(Context context) {
		String imsi = null;
		try {
			TelephonyManager tel = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tel.getSubscriberId();
		} catch (Exception e) {
			NELog.d(TAG, "getIMSI fail: " + NELog.stackWriter(e));
		}
		return imsi;
	}

	public static String getAndroidId(Context context) {
		String androidId = null;
			// There is no try block, so an exception from the settings provider reaches the
			// caller. A null result only makes getJsonDeviceInfo leave out deviceid.
			androidId = Settings.Secure.getString(context.getContentResolver(), 
					Settings.Secure.ANDROID_ID);
		return androidId;
	}

	public static String getMacAddress(Context context) {
		String macAddress = null;
		try {
			WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = manager.getConnectionInfo();
			// If getConnectionInfo returns null, the resulting NullPointerException is caught and
			// the method returns null.
			macAddress = info.getMacAddress();
		} catch (Exception e) {
			NELog.d(TAG, "getMacAddress fail: " + NELog.stackWriter(e));
		}
		return macAddress;
	}

	public static String getRouterMacAddress(Context context) {
		String routerMac = null;
		try {
			WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = manager.getConnectionInfo();

			// The BSSID is the MAC address of the access point the device is connected to.
			routerMac = info.getBSSID();
		} catch (Exception e) {
			NELog.d(TAG, "getRouterMacAddress fail: " + NELog.stackWriter(e));
		}
		return routerMac;
	}

	public static String getIpAddress(Context context) {
		String ip = null;
		try {
			// Get WiFi status
		    WifiManager wifiManager = (WifiManager) context
		            .getSystemService(Context.WIFI_SERVICE);
		    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		    // The masks pick out bytes from an int that holds the first octet in its lowest byte.
		    // For example, 0x0A01A8C0 yields b = 192, 168, 1, 10.
		    int bit[] = new int[]{0xff, 0xff00, 0xff0000, 0xff000000};	
		    int b[] = new int[4];
		    int address = wifiInfo.getIpAddress();
		    b[0] = address & bit[0];
		    b[1] = (address & bit[1]) >> 8;
		    b[2] = (address & bit[2]) >> 16;
		    // The unsigned shift is needed because masking with 0xff000000 leaves a negative int
		    // when the top bit is set, and a signed shift would give a negative octet.
		    b[3] = (address & bit[3]) >>> 24;
			ip = InetAddress
					.getByName(String.format(Locale.getDefault(), "%d.%d.%d.%d", b[0], b[1], b[2], b[3]))
					.getHostAddress()
					.toString(); 
		} catch (UnknownHostException e) {
			NELog.d(TAG, "getIpAddress fail: " + NELog.stackWriter(e));
		}
		return ip;
	}

	public static String getDeviceType() {
		return Build.MODEL.replace(" ", "");
	}

	public static String getSystemName() {
		return "android";
	}

	public static String getSystemVersion() {
		// Returns the API level as a number string, such as "29", whereas getJsonDeviceInfo
		// reports the release name in osv.
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public static String getApplicationVersion(final Context context) {
		// "?" stays as the result if the package cannot be found. versionName itself may also be
		// null.
		String appVersion = "?";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			appVersion = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			NELog.e(TAG, NELog.stackWriter(e));
		}
		return appVersion;
	}

	public static String getResolution(Context context) {
		if (context == null)
			return null;
		
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager WM = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		WM.getDefaultDisplay().getMetrics(dm);
		// The result has the form width*height, for example "1080*1920".
		return String.valueOf(dm.widthPixels) + "*" + String.valueOf(dm.heightPixels);
	}
	
	public static boolean isRooted(Context context) {
		// The device counts as rooted if a file named su exists in any of these directories. The
		// file is only checked for, never run.
		String[] kSuSearchPaths = { "/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/" };
		try
		{
			for (int i = 0; i < kSuSearchPaths.length; i++) {
				String file = kSuSearchPaths[i] + "su";
				File f = new File(file);
				if ((f != null) && (f.exists())) {
					return true;
				} 
			}
			return false;
		}
		catch (Exception e) {
			NELog.e(TAG, NELog.stackWriter(e));
		}
		return false;
	}
	
	public static boolean isEmulator(Context context) {
		boolean isE = NELoginJni.isEmulator(context);
		return isE;
	}
	
	public static String getUniqueId(Context context) {
		// Returns the same hash as DeviceInfo.getUDID, so both entry points agree.
		return DeviceInfo.getUDID(context);
	}
	
	public static String getJsonDeviceInfo(Context context, final String op) {
		JSONObject jdeviceinfo = new JSONObject();
		JSONObject jdatadata = new JSONObject();
		JSONObject jdevicedatadata = new JSONObject();
		try {
			String type = getType(context);
			if (type != null) {
				jdeviceinfo.put("type", type);
			}
			jdeviceinfo.put("os","ANDROID");
			jdeviceinfo.put("osv",Build.VERSION.RELEASE);
			String imei = getDeviceId(context);
			if (imei != null) {
				jdeviceinfo.put("imei",imei);
			}
			String imsi = getIMSI(context);
			if (imsi != null) {
				jdeviceinfo.put("imsi",imsi);
			}
			String mac = getMacAddress(context);
			if (mac != null) {
				jdeviceinfo.put("mac", mac);
			}
			String androidId = getAndroidId(context);
			if(androidId != null){
				jdeviceinfo.put("deviceid",androidId);
			}
			String lmac = getRouterMacAddress(context);
			if (lmac != null) {
				jdeviceinfo.put("lmac",lmac);
			}
			// simulator and root are always written as booleans, even when the other fields are
			// left out.
			jdeviceinfo.put("simulator", isEmulator(context));
			
			String ip = getIpAddress(context);
			if (ip != null) {
				jdeviceinfo.put("ip", ip);
			}

			jdeviceinfo.put("root", isRooted(context));
			jdatadata.put("op", op);
			jdatadata.put("data", jdeviceinfo);
			// The final shape is {"barb":{"op":op,"data":{...}}}, with op passed through
			// unchanged.
			jdevicedatadata.put("barb", jdatadata);
		} catch (JSONException e) {
			NELog.e(TAG, NELog.stackWriter(e));
			return null;
		}

		String utf8Info = jdevicedatadata.toString();
		return StringUtil.getAESEncryptString(context, utf8Info);
	}
	
}
