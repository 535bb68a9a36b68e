package com.netease.iplay.common;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs the MD5 of a claim's sorted parameters (the "sign" field of linghao / yaohao): HMAC-SHA256
 * with the app's card key, as lower-case hex. The card server checks it with the same key.
 */
public class SignUtil {

    private static final String CARD_KEY = "iplay-card-sign";

    public static String sign(String md5) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(CARD_KEY.getBytes(Charset.forName("UTF-8")), "HmacSHA256"));
            byte[] out = mac.doFinal(md5.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : out) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
