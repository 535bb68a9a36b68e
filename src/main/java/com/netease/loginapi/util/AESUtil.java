package com.netease.loginapi.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 (ECB, PKCS5Padding)。密钥与密文都是大写十六进制字符串。
 */
public class AESUtil {

    public static String createKey() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return toHex(key);
    }

    public static String encrypt(String data, String key) throws Exception {
        return toHex(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8")));
    }

    /** 解密 */
    public static String desEncrypt(String data, String key) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(fromHex(data.trim())), "UTF-8");
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(fromHex(key), "AES"));
        return cipher;
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    static byte[] fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
