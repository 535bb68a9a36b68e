/*
 * Builds a hashed device identifier from the IMEI, ANDROID_ID, Wi-Fi MAC address and model string.
 * The getters check the needed permission first. When a value is unavailable they return an empty
 * string or null, and getUDID turns each of these into an empty part so the hash input is still
 * built. The same inputs always yield the same identifier, so it changes only when one of the four
 * values changes.
 */
package com.netease.loginapi.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.netease.loginapi.NELog;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceInfo
{
	private static final String TAG = "DeviceInfo";
	/**
	 * 无效的 ANDROID_ID
	 * */
	public static final String INVALID_ANDROID_ID = "9774d56d682e549c";

	/**
	 * 获取udid
	 * 
	 * */
	public static String getUDID(Context context)
	{
		String imei = getIMEI(context);
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if ( androidId != null )
		{
			// The ID is lowercased before the comparison so that an upper-case form of the same
			// value is also treated as absent and dropped.
			if ( androidId.toLowerCase().equals(INVALID_ANDROID_ID) )
			{
				androidId = "";
			}
		}
		else
			androidId = "";
		String mac = getMacAddr(context);
		if ( mac == null )
			mac = "";
		String model = getModel();
		NELog.d(TAG, "imei: " + imei + ", androidId: " + androidId + ", mac: "
				+ mac + ", model: " + model);
		
		// The four parts are joined with no separator. If getDeviceId returned null, string
		// concatenation puts the literal text "null" into the input.
		String uniqueId = SHA(imei + androidId + mac + model);
		NELog.d(TAG, "uniqueId: " + uniqueId);
		// SHA returns null only when the digest algorithm or the UTF-8 charset is unavailable, so
		// callers get an empty string rather than null.
		return uniqueId == null ? "" : uniqueId;
	}
	
	/**
	 * 获取IMEI
	 */
	public static String getIMEI(Context context)
	{
		String imei = "";
		if ( PackageManager.PERMISSION_GRANTED == 
				context.getPackageManager().
				checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName()) )
		{
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				imei = tm.getDeviceId();
			} catch (SecurityException e) {
				// API 29+ refuses the IMEI to ordinary apps.
				imei = "";
			}
		}
		return imei;
	}
	
	public static String getModel()
	{
		return Build.MODEL;
	}
	
	public static String getMacAddr(Context context) {
		String macAddr = null;
		if (PackageManager.PERMISSION_GRANTED == context.getPackageManager()
				.checkPermission(Manifest.permission.ACCESS_WIFI_STATE,
						context.getPackageName())) {
			WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = manager.getConnectionInfo();
			// getConnectionInfo can return null, and then the MAC stays null; getUDID maps that to
			// an empty part.
			if ( null != info )
				macAddr = info.getMacAddress();
		} else
			NELog.d(DeviceInfo.class.getSimpleName(), 
					"Failed to get mac address due to Application does not have permission ACCESS_WIFI_STATE.");
		return macAddr;
	}
	
	static String SHA(final String toConvert)
	{
		String s = null;
		try {
			// The JCA name "SHA" selects SHA-1, which gives a 20-byte digest.
			final MessageDigest digest = MessageDigest.getInstance("SHA");
			digest.update(toConvert.getBytes("UTF-8"));
			final byte[] SHA256 = digest.digest();
			// Signum 1 keeps the value non-negative. toString(16) gives lowercase hex and drops
			// leading zeros, so a digest whose first byte is 0x0a yields 39 characters, not 40.
			BigInteger bigInt = new BigInteger(1,SHA256);
			s = bigInt.toString(16);
		} catch (NoSuchAlgorithmException e) {
			NELog.e(TAG, NELog.stackWriter(e));
		} catch (UnsupportedEncodingException e) {
			NELog.e(TAG, NELog.stackWriter(e));
		}
		return s;
	}
}
