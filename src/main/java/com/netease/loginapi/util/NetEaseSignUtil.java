package com.netease.loginapi.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加解密 (RSA/ECB/PKCS1Padding) 与 SHA1withRSA 签名。公钥为 Base64 的 X.509，私钥为 Base64 的
 * PKCS#8；密文与签名为 Base64。
 */
public class NetEaseSignUtil {

    public static String encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey(publicKey));
        return Base64.encodeToString(cipher.doFinal(data), Base64.DEFAULT);
    }

    public static String decryptByPrivateKey(String data, String privateKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey(privateKey));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
    }

    /** 失败时返回空串 */
    public static String generateSHA1withRSASigature(String privateKey, String data) {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(privateKey(privateKey));
            signature.update(data.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean verifySHA1withRSASigature(String publicKey, String sign, String data) {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(publicKey(publicKey));
            signature.update(data.getBytes("UTF-8"));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    private static PublicKey publicKey(String key) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
    }

    private static PrivateKey privateKey(String key) throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
    }
}
