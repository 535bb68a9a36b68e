/*
 * Builds Base64 signing strings from UTF-8 text. getKey Base64-encodes a key, HMACSHA1Encode
 * Base64-encodes the HMAC-SHA1 of a text under a secret, and getBaseString turns a parameter map
 * into a sorted, joined string and Base64-encodes it. The methods share no state and can be called
 * in any order.
 */
package com.netease.iplay.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

import com.netease.iplay.leaf.lib.util.StringUtil;

public class TokenUtil {
	
	// 将Key进行Base64编码
	public static String getKey(String key) throws Exception {
		return new String(Base64.encodeBase64(key.getBytes("utf8")));
	}
	
	private static final String HmacSHA1 = "HmacSHA1";

	// 使用HmacSHA1加密签名

	public static String HMACSHA1Encode(String encodeText, String secretKey) throws Exception {
		// Both the key and the text are read as UTF-8, so the same characters always yield the
		// same digest.
		byte[] byteHMAC = null;
		try {
			Mac mac = Mac.getInstance(HmacSHA1);
			// Initialize Mac object
			SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getBytes("utf8"), HmacSHA1);
			mac.init(secretKeySpec);
			// Encode the string into bytes using utf8
			byte[] utf8Bytes = encodeText.getBytes("utf8");
			byteHMAC = mac.doFinal(utf8Bytes);
		} catch (InvalidKeyException e) {
			throw new Exception();
		} catch (NoSuchAlgorithmException ignore) {
			throw new Exception(ignore);
		}
		return new String(Base64.encodeBase64(byteHMAC));
	}

	// baseString组合签名

	public static String getBaseString(Map<String, String> params) throws Exception {
		String encodeData = null;
		if (params != null && params.size() != 0) {
			// TreeMap orders entries by key, so {b=2, a=1} becomes "a%3D1&b%3D2" whatever the
			// caller's map order.
			Map<String, String> setMap = new TreeMap<String, String>(params);
			StringBuilder bs = new StringBuilder();
			for (Map.Entry<String, String> entry : setMap.entrySet()) {
				// Entries that StringUtil.isEmpty reports as empty, by key or by value, are left
				// out entirely, along with their separator.
				if (!StringUtil.isEmpty(entry.getKey()) && !StringUtil.isEmpty(entry.getValue())) {
					bs.append(entry.getKey()).append("%3D").append(entry.getValue()).append("&");
				}
			}
			if (bs.length() > 0) {
				// 删除最后的"&"
				bs.deleteCharAt(bs.length() - 1);
			}
			encodeData = new String(Base64.encodeBase64(bs.toString().getBytes("utf8")));
		}
		// Null or empty input returns null, not an encoded empty string.
		return encodeData;
	}

}
