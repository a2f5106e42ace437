/*
 * Encrypts and decrypts with AES in CBC mode with PKCS7 padding, using fixed constants and the
 * BouncyCastle provider that initialize registers on first use. encrypt is static and returns raw
 * cipher bytes. decrypt is an instance method that takes those bytes and returns a String. Every
 * failure inside either method is rethrown wrapped in a RuntimeException.
 */
package com.ao.supermanager.utils;

import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * AES加密
 */
public class AES {



    public static String KEY_ALGORITHM = "AES";

    public static String algorithmStr = "AES/CBC/PKCS7Padding";

    /**
     * As an AES key, its UTF-8 bytes must be 16, 24 or 32 long.
     */
    public static final String AES_KEY = "YOUR_AES_KEY_16B";

    /**
     * Only encrypt uses this as the CBC IV, so its UTF-8 bytes must be exactly 16.
     */
    public static final String VIPARA = "YOUR_AES_KEY_16B";

    public AES() {
    }

    public static boolean initialized = false;

    public String decrypt(byte[] d) {
        initialize();
        try {
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            final SecretKeySpec key = new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES");
            // The IV here is built from AES_KEY, not VIPARA, so decrypt round-trips encrypt output
            // only while the two constants hold the same bytes.
            cipher.init(Cipher.DECRYPT_MODE, key, generateIV(AES_KEY.getBytes(StandardCharsets.UTF_8)));
            byte[] decryptedData = cipher.doFinal(d);
            return new String(decryptedData);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static byte[] encrypt(String rawString) {
        initialize();
        try {
            final Cipher cipher = Cipher.getInstance(algorithmStr);
            final SecretKeySpec key = new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(VIPARA.getBytes(StandardCharsets.UTF_8)));
            return cipher.doFinal(rawString.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Registers BouncyCastle once per process through the static flag; later calls return
     * immediately.
     */
    public static void initialize() {
        if (initialized)
            return;
        Security.addProvider(new BouncyCastleProvider());
        initialized = true;
    }

    public static AlgorithmParameters generateIV(byte[] iv) throws Exception {
        AlgorithmParameters params = AlgorithmParameters.getInstance("AES");
        params.init(new IvParameterSpec(iv));
        return params;
    }
}
