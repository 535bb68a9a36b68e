/*
 * Wraps the JAQ security library to sign an app key. A static initializer sets up the library and
 * one shared SecuritySignature, and sign repeats that setup while the signature is still null.
 * Signing returns an empty string when no signature object exists or when signing throws.
 */
package com.netease.iplay.common;

import com.alibaba.wireless.security.jaq.JAQException;
import com.alibaba.wireless.security.jaq.SecurityInit;
import com.alibaba.wireless.security.jaq.SecuritySignature;

public class TaobaoUtils {
	
	private static final String KEY = "YOUR_JAQ_APP_KEY";
    private static SecuritySignature signature;
    
	static {
		init();
	}

	private static void init() {
		try {
			SecurityInit.Initialize(MyApplication_.getInstance().getApplicationContext());
			signature =new SecuritySignature(MyApplication.getInstance().getApplicationContext());
		} catch (JAQException e) {
			e.printStackTrace();
			Logger.e("Security Init failed " + e.getErrorCode());
		}
	}
    
	public static String sign(String app_key){
		// A failed static setup leaves signature null, so setup is tried again on each call until
		// it succeeds.
		if (signature==null)init();
		if (signature != null) {
			String signature_2 = "";
			try {
				signature_2 = signature.sign(app_key, KEY);
			} catch (JAQException e) {
				e.printStackTrace();
				Logger.e("Sign Error " + e.getErrorCode());
			}
			return signature_2;
		} else {
			return "";
		}
	}
}
