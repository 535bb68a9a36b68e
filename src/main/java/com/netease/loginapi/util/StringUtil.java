/*
 * String helpers: encryption and decryption through AESUtil using the key from NEConfig.getKey,
 * splitting of query-style strings, lenient integer parsing, random string generation, and
 * extraction of a mobile number from an account name. The crypto wrappers turn any exception into
 * null after logging it.
 */
package com.netease.loginapi.util;

import android.content.Context;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.NELog;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Random;

public class StringUtil {
	
	private static final String TAG="StringUtil";
	
	public static String getAESEncryptString(Context context, final String string) {
		try {
			String hexPasswd = NEConfig.getKey();
			String encryptedString = AESUtil.encrypt(string, hexPasswd);
			return encryptedString;
		} catch (Exception e) {
			NELog.e(TAG, NELog.stackWriter(e));
			return null;
		}
	}
	
	public static String getAESDencryptString(Context context, final String encryptedString) {
		try {
			String hexPasswd = NEConfig.getKey();
			String decryptString = AESUtil.desEncrypt(encryptedString, hexPasswd);
			return decryptString;
		} catch (Exception e) {
			NELog.e(TAG, NELog.stackWriter(e));
			return null;
		}
	}
	
	public static HashMap<String, String> splitUrl(String url, String split) {
		HashMap<String, String> param = new LinkedHashMap<String, String>();
		// split treats its argument as a regex, so a delimiter like "|" must be escaped. For
		// example, "a=1&b=&c" with "&" gives {a=1, b=}; c is dropped because it has no "=", and a
		// pair starting with "=" is dropped because off must be above 0. Insertion order is kept,
		// and for a duplicate key the later value wins.
		String[] kvs = url.split(split); 
		for(String kv : kvs) {
			int off = kv.indexOf("=");
			if(off > 0) {
				param.put(kv.substring(0, off), kv.substring(off+1));
			}
		}
		return param;
	}
	
	public static int parseInt(final String v) {
		// Returns -1 for null or non-numeric input, which cannot be told apart from a real "-1".
		int s = -1;
		try {
			s = Integer.parseInt(v);
		} catch (NumberFormatException e) {
			
		}
		return s;
	}
	
	public static String getRandomStr(final int size) {
		StringBuilder randomStr = new StringBuilder();
		Random rd = new SecureRandom();
		
		for (int i=0;i< size;i++){
			// Each char is in the range 0 to 254 and can be a control character. A size of 0 or
			// less gives an empty string.
			char rn = (char)rd.nextInt(255);
			randomStr.append(rn);
		}
		
		return randomStr.toString();
	}
	
	public static String parseMobileNum(String ydAccount) {
		if(ydAccount==null){
			NELog.d(TAG, "account null");
			return null;
		}
		int offset = ydAccount.indexOf("@");
		// Returns the 11 characters just before "@"; for example, "12345678901@host" gives
		// "12345678901". If there is no "@" or fewer than 11 characters precede it, substring
		// throws StringIndexOutOfBoundsException.
		return ydAccount.substring(offset-11, offset);
	}
}
