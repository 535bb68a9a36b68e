package com.netease.loginapi.util;

import java.security.MessageDigest;

public class MD5Util {

    /** 32 位小写十六进制 MD5 */
    public static String convertToMd5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return AESUtil.toHex(digest).toLowerCase();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
