package com.ao.supermanager.localNetWorking;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * AES-GCM 加解密(AES/GCM/NoPadding)。
 * 密文格式：12字节随机IV + 密文 + 16字节认证标签，associatedData可为null
 */
public class AESUtil {

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_LENGTH_BIT = 128;
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 加密UTF-8文本，返回 IV + 密文 + 标签
     */
    public static byte[] encryptGCM(String plaintext, SecretKey key, byte[] associatedData) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_LENGTH_BIT, iv));
        if (associatedData != null) {
            cipher.updateAAD(associatedData);
        }
        byte[] cipherText = cipher.doFinal(plaintext.getBytes(StandardCharsets.UTF_8));
        return ByteBuffer.allocate(iv.length + cipherText.length).put(iv).put(cipherText).array();
    }

    /**
     * 解密 encryptGCM 的输出，认证失败时抛出异常
     */
    public static String decryptGCM(byte[] cipherMessage, SecretKey key, byte[] associatedData) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_LENGTH_BIT, cipherMessage, 0, IV_LENGTH));
        if (associatedData != null) {
            cipher.updateAAD(associatedData);
        }
        byte[] plain = cipher.doFinal(cipherMessage, IV_LENGTH, cipherMessage.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }
}
