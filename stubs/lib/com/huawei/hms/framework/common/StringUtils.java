// Stand-in for HMS Core's framework StringUtils (com.huawei.hms.framework.common), not served by
// Maven Central: null-safe string comparison.
package com.huawei.hms.framework.common;

public class StringUtils {

    /** true when both are null or both hold the same text. */
    public static boolean strEquals(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }
}
