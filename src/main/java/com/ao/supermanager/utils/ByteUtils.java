/*
 * Packs int values into big-endian byte arrays for Bluetooth frames and cuts byte arrays into
 * fixed-size chunks; every conversion keeps only the low bits.
 */
package com.ao.supermanager.utils;

/**
 * 蓝牙报文的字节处理，多字节数值均为高位在前
 */
public class ByteUtils {

    /**
     * int取低8位，得到1个字节
     */
    public static byte[] intToSingleByte(int value) {
        // Higher bits are dropped, e.g. 300 (0x12C) becomes {0x2C}.
        return new byte[]{(byte) (value & 0xFF)};
    }

    /**
     * int取低16位，得到2个字节，例如 80 -> {0x00, 0x50}
     */
    public static byte[] intToDoubleByte(int value) {
        return new byte[]{(byte) ((value >> 8) & 0xFF), (byte) (value & 0xFF)};
    }

    /**
     * 16位CRC校验值转2个字节，高字节在前
     */
    public static byte[] intToDoubleCrcByte(int crc) {
        return new byte[]{(byte) ((crc >> 8) & 0xFF), (byte) (crc & 0xFF)};
    }

    /**
     * 按size把数组切成若干组，最后一组为剩余部分，每个元素都是byte[]
     */
    public static Object[] splitByteArr(byte[] data, int size) {
        // Ceiling division: 10 bytes with size 4 give 3 groups of 4, 4 and 2 bytes; empty data
        // gives an empty array, and size must be positive.
        int count = (data.length + size - 1) / size;
        Object[] result = new Object[count];
        for (int i = 0; i < count; i++) {
            int from = i * size;
            int len = Math.min(size, data.length - from);
            byte[] group = new byte[len];
            System.arraycopy(data, from, group, 0, len);
            result[i] = group;
        }
        return result;
    }
}
