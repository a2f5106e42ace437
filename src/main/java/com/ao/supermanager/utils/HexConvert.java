/*
 * Converts between bytes and uppercase hex text using one shared digit table.
 */
package com.ao.supermanager.utils;

/**
 * 十六进制与字节转换，十六进制字符均为大写
 */
public class HexConvert {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * 字节数组转十六进制字符串，例如 {0x01, (byte) 0xAB} -> "01AB"
     */
    public static String byte2hex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0x0F after the shift undoes sign extension, so (byte) 0xAB, which is
            // -85, yields A then B.
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * 单个字节转两位十六进制，例如 (byte) 0x0A -> "0A"
     */
    public static String byteToHex(byte b) {
        return new String(new char[]{HEX[(b >> 4) & 0x0F], HEX[b & 0x0F]});
    }

    /**
     * 十六进制字符串转字节数组，每两个字符一个字节，例如 "3AEA" -> {0x3A, (byte) 0xEA}
     */
    public static byte[] hexStr2Byte(String hex) {
        // Characters are read in pairs and an odd last character is ignored, e.g. "ABC" gives the
        // single byte 0xAB; lowercase digits also parse, and a non-hex pair throws
        // NumberFormatException.
        int len = hex.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }

    /**
     * 十进制转两位十六进制(一个字节)，例如 12 -> "0C"
     */
    public static String decToHex(int dec) {
        return byteToHex((byte) dec);
    }
}
