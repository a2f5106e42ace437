/*
 * Turns text into Base64 of its AES-GCM ciphertext and back, both through AESUtil. encodeJsonData
 * encrypts and then Base64-encodes; decode reverses that order, so its input must be what
 * encodeJsonData produced with the same secret. Each method builds its key from the secret's bytes
 * in the platform default charset.
 */
package com.ao.supermanager.localNetWorking;

import android.util.Base64;
import android.util.Log;

import javax.crypto.spec.SecretKeySpec;

public class HttpDataUtils {

    /**
     * 加密
     * @param text 待加密文本
     * @param secret 加密秘钥
     * @return 加密后的String
     */
    public static String encodeJsonData(String text, String secret) {
        Log.e("RequestUtils", "加密前数据");

        // If encryption throws, this empty array is encoded, so callers still get a string rather
        // than null.
        byte[] encodeBytes = new byte[0];
        try {
            // AES加密
            encodeBytes = AESUtil.encryptGCM(
                    text,
                    new SecretKeySpec(secret.getBytes(), "AES"),
                    null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // base64编码
        return Base64.encodeToString(encodeBytes, Base64.DEFAULT);
    }

    /**
     * 解密
     * @param text 待解密文本
     * @param secret 解密秘钥
     * @return 解密后的String
     */
    public static String decode(String text, String secret) {
        // Stays null when Base64 decoding or decryption throws, so callers must check for null.
        String ret = null;
        try {
            // base64解码
            byte[] base64 = Base64.decode(text, Base64.DEFAULT);
            // AES解密
            ret = AESUtil.decryptGCM(
                    base64,
                    new SecretKeySpec(secret.getBytes(), "AES"),
                    null
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
