// Stand-in for FastBle (com.clj.fastble), not served by Maven Central: hex formatting of BLE
// payloads for logs.
package com.clj.fastble.utils;

public class HexUtil {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /** Lower-case hex, two digits a byte, no separators: {0x02, 0x1F} gives "021f". */
    public static String formatHexString(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(DIGITS[(b >> 4) & 0x0F]).append(DIGITS[b & 0x0F]);
        }
        return sb.toString();
    }
}
