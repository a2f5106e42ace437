/*
 * Checks a string against one precompiled regular expression for strictly padded standard Base64,
 * which rejects whitespace, line breaks and the URL-safe alphabet.
 */
package com.ao.supermanager.utils;

import java.util.regex.Pattern;

/**
 * 判断字符串是否为标准Base64编码
 */
public class JBUtil {

    private static final Pattern BASE64 = Pattern.compile(
            "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$");

    /**
     * 长度为4的倍数、只含Base64字符且填充正确时返回true；空串或null返回false
     */
    public static boolean isBase64(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }
        return BASE64.matcher(str).matches();
    }
}
