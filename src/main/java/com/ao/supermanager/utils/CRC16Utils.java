package com.ao.supermanager.utils;

/**
 * The int[] variant shifts right, treats each element as 16 bits wide and swaps the result bytes.
 * The byte[] variants work high bit first, so the two kinds are not interchangeable.
 */
public class CRC16Utils {

    //初始化值以及多项式值
    private static final int INITIAL_VALUE = 0xFFFF;
    private static final int POLYNOMIAL = 0x1021;
    public static final int BITS_OF_BYTE = 16;


    /**
     * 检验字节数组
     *
     * @param bytes 字节数组
     * @return
     */
    public static int crc16(int[] bytes) {
        int crc = INITIAL_VALUE; // 初始化值

        // Loop over all values in the message
        for (int b : bytes) {
            // XOR the value into the CRC
            crc ^= b;
            // Loop over 16 bits
            for (int i = 0; i < BITS_OF_BYTE; i++) {
                // Check if the right most bit is set
                int rightmostBit = crc & 0x01;
                // Right shift the checksum
                crc >>= 1;
                // Test if the right most bit was set
                if (rightmostBit == 1) {
                    // Exclusive OR the polynomial with the CRC
                    crc ^= POLYNOMIAL;
                }
            }
        }

        // Swaps the two result bytes, so 0x1234 is returned as 0x3412.
        crc = revert(crc);
        return crc;
    }

    /**
     * 检验字节数组
     *
     * @param bytes 字节数组
     * @return
     */
    public static int crc16(byte[] bytes) {
        return crc16(bytes, bytes.length);
    }

    /**
     * 检验字节数组
     *
     * @param bytes 字节数组
     * @return 校验码
     */
    public static int crc16(byte[] bytes, int length) {
        int crc = INITIAL_VALUE; // initial value
        for (int j = 0; j < length; j++) {
            // Rotates the CRC by 8 bits and XORs in the byte; & binds tighter than ^, and masking
            // with 0xff keeps negative bytes in 0..255.
            crc = ((crc << 8) | (crc >>> 8 & 0xffff)) & 0xffff ^ (bytes[j] & 0xff);//bytes[j]是需要计算的字节（预防java的有符号和无符号）
            // These three shift-XOR steps apply the 0x1021 polynomial to one byte without a lookup
            // table.
            crc ^= (crc & 0xff) >> 4;
            crc ^= (crc << 12) & 0xffff;
            crc ^= ((crc & 0xff) << 5) & 0xffff;
        }

        crc = crc & 0xffff;
        return crc;
    }

    /**
     * 检验字节数组
     *
     * @param bytes 字节数组
     * @return 校验码
     */
    public static int crc16(byte[] bytes, int offset, int end) {
        int crc = INITIAL_VALUE; // initial value
        // The range runs from offset up to end, and end itself is excluded. An empty range returns
        // 0xFFFF.
        for (int j = offset; j < end; j++) {
            crc = ((crc << 8) | (crc >>> 8 & 0xffff)) & 0xffff ^ (bytes[j] & 0xff);//bytes[j]是需要计算的字节（预防java的有符号和无符号）
            crc ^= (crc & 0xff) >> 4;
            crc ^= (crc << 12) & 0xffff;
            crc ^= ((crc & 0xff) << 5) & 0xffff;
        }

        crc = crc & 0xffff;
        return crc;
    }

    /**
     * 检验字节数组
     *
     * @param bytes 字节数组
     * @return 校验码
     */
    public static short crc16_short(byte[] bytes) {
        return crc16_short(bytes, 0, bytes.length);
    }

    /**
     * 检验字节数组
     *
     * @param bytes 字节数组
     * @return 校验码
     */
    public static short crc16_short(byte[] bytes, int length) {
        // The cast keeps the low 16 bits, so checksums of 0x8000 and above come out negative.
        return (short) crc16(bytes, length);
    }

    /**
     * 检验字节数组
     *
     * @param bytes 字节数组
     * @return 校验码
     */
    public static short crc16_short(byte[] bytes, int offset, int end) {
        return (short) crc16(bytes, offset, end);
    }

    /**
     * 使用high bit first 算法，多项式固定为 0x1021
     *
     * @param bytes    字节数组
     * @param polynomial 未使用
     * @return 校验码
     */
    public static int CRC_16_CCITT_FALSE(byte[] bytes, int polynomial) {
        int crc = INITIAL_VALUE; // initial value
        // The polynomial argument is ignored and the constant is always used.
        for (int i = 0; i < bytes.length; i++) {
            boolean c15 = false;
            boolean bit = false;
            // The byte is sign-extended, but only bits 7..0 are read, so the sign has no effect.
            int cc = bytes[i];
            for (int j = 0; j < 8; j++) {
                bit = ((cc >> (7 - j) & 1) == 1);
                c15 = ((crc >> 15 & 1) == 1);
                // The CRC grows past 16 bits here; only bit 15 is tested, and the mask after the
                // loop trims the rest.
                crc <<= 1;
                //与多项式异或
                if (c15 ^ bit) crc ^= POLYNOMIAL;
            }
        }
        crc &= 0xffff;
        return crc;
    }

    /**
     * 交换 crc16 的高低字节
     *
     * @param crc
     * @return int 反转之后的新校验位
     */
    private static int revert(int crc) {
        int revert = (0xFF & crc) << 8 | (0xFF00 & crc) >> 8;

        return revert;
    }
}
