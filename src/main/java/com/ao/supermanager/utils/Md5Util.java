/*
 * Hashes the UTF-8 bytes of a string, optionally with a salt appended, into MD5 hex text.
 */
package com.ao.supermanager.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，结果为32位小写十六进制字符串
 */
public class Md5Util {

    public static String encrypt(String value) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking to 0..255 keeps negative bytes at two digits, e.g. (byte) 0xF0 prints as
                // f0.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 加盐：对 value + salt 取MD5
     */
    public static String encrypt(String value, String salt) {
        // The salt goes after the value: ("abc", "x") hashes "abcx", and a null salt is appended
        // as the text null.
        return encrypt(value + salt);
    }
}
