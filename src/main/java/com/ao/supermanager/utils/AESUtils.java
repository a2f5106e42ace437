/*
 * Offers two AES/CBC schemes, both using the fixed VIPARA IV. The two-argument pair takes a caller
 * key and pads short keys and the plaintext with repeated hex-digit characters. Its decrypt
 * expects hex input, strips that padding with restoreData and throws on failure. The one-argument
 * pair uses AES_KEY with only PKCS5 padding; its decrypt expects Base64 input, and both methods
 * return null on failure. toHex and hexToBytes convert through the shared consult table.
 */
package com.ao.supermanager.utils;

import android.os.Build;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    public static final String AES_KEY = "abcdefg123456789";

    public static final String VIPARA = "abcdefg123456789";

    public static final String CODE_TYPE = "UTF-8";

    public static final String AES_TYPE = "AES/CBC/PKCS5Padding";

    
    public static byte[] encrypt(String data, String key) throws Exception {
        IvParameterSpec zeroIv = new IvParameterSpec(VIPARA.getBytes());
        // 混淆密鑰  
        if (key.length() < 16) {
            // A key of 16 or more characters is used unchanged, so its byte length must already be
            // a valid AES key size.
            key = AESUtils.completionCodeFor16Bytes(key);
        }
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance(AES_TYPE);
        // 初始化  
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, zeroIv);
        // 加密
        data = completionCodeFor16Bytes(data);
        byte[] encryptedData = cipher.doFinal(data.getBytes(CODE_TYPE));
        return encryptedData;
    }

    public static String decrypt(String encryptedData, String key) throws Exception {
        byte[] encryptedBytes = hexToBytes(encryptedData);
        IvParameterSpec zeroIv = new IvParameterSpec(VIPARA.getBytes());
        // 混淆密鑰  
        if (key.length() < 16) {
            key = AESUtils.completionCodeFor16Bytes(key);
        }
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance(AES_TYPE);
        // 初始化  
        cipher.init(Cipher.DECRYPT_MODE, keySpec, zeroIv);
        // 解密
        byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
        String originalString = new String(decryptedBytes, "UTF-8");
        return restoreData(originalString);
    }

    public static String completionCodeFor16Bytes(String code) throws UnsupportedEncodingException {
        int blockSize = 16;
        int utf8Bytes = code.getBytes("UTF-8").length;
        // Appends 1 to 16 copies of one character, never zero: 3 bytes gives residue 3 and filling
        // 13, so "C" (consult[12]) is added 13 times; exactly 16 bytes adds 16 "F".
        int residue = utf8Bytes % blockSize;
        int filling = blockSize - residue;
        String original = consult[filling - 1];
        StringBuffer data = new StringBuffer(code);
        for (int i = 0; i < filling; i++) {
            data.append(original);
        }
        return data.toString();
    }

    public static String restoreData(String code) {
        // The last character gives the pad length as its index plus one, so a trailing "C" removes
        // 13 characters; a character outside consult removes nothing, and an empty string throws
        // StringIndexOutOfBoundsException.
        String ogstr = code.substring(code.length() - 1);
        int ogint = 0;
        for (int i = 0; i < consult.length; i++) {
            if (consult[i].equals(ogstr)) {
                ogint = i + 1;
                break;
            }
        }
        int recoverylen = code.length() - ogint;
        code = code.substring(0, recoverylen);
        return code;
    }

    /**
     * 将字节数据转换为16进制数据
     *
     * @return 转换为16进制后的字符串
     */
    public static String toHex(byte[] buf) {
        if (buf == null || buf.length == 0) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < buf.length; i++) {
            // Each byte yields its high and then its low nibble; masking with 0xF drops sign
            // extension, so byte -1 gives "FF".
            result.append(consult[(buf[i] >> 4) & 0xF]);
            result.append(consult[buf[i] & 0xF]);
        }
        return result.toString();
    }

    /**
     * Serves both as the hex digit table and as the padding marker table, where index i marks a
     * pad of i+1 characters.
     */
    private static final String[] consult = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};

    public static byte[] hexToBytes(String hexString) {
        if (hexString == null) {
            return null;
        }
        char[] hexChars = hexString.toCharArray();
        // Integer division drops a trailing odd character.
        byte[] bytes = new byte[hexChars.length / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hexChars[i * 2], 16);
            int low = Character.digit(hexChars[i * 2 + 1], 16);
            // For "FF", high and low are 15, value is 255, and the byte is stored as -1.
            int value = (high << 4) | low;
            if (value > 127) {
                value -= 256; // 确保是负数
            }
            bytes[i] = (byte) value;
        }
        return bytes;
    }


    
    public static byte[] encrypt(String str) {
        SecretKeySpec secretKeySpec = new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(VIPARA.getBytes()));
            return cipher.doFinal(str.getBytes("UTF-8"));
        } catch (Exception e) {
            Log.e("Exception", "Exception=" + e.getMessage());
        }
        return null;
    }

    
    
    public static String decrypt(String str) {
        try {
            byte[] decodedStr = new byte[0];
            // java.util.Base64 exists only from API 26, so older devices use android.util.Base64
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                decodedStr = Base64.getDecoder().decode(str);
            } else {
                decodedStr = android.util.Base64.decode(str, android.util.Base64.DEFAULT);
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(), "AES"), new IvParameterSpec(VIPARA.getBytes()));
            byte[] decryptedStr = cipher.doFinal(decodedStr);
            return new String(decryptedStr, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }



}
