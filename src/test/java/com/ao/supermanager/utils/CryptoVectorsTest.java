package com.ao.supermanager.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Known vectors for the ciphers and checksums that the Bluetooth pairing sends to a device
 * (BleLinkingActivity: AES.encrypt of the Wi-Fi JSON, CRC_16_CCITT_FALSE over it).
 * AESUtils' one-argument encrypt and decrypt make a pair (its decrypt reads Android's SDK level, hence Robolectric).
 * The expected values come from openssl enc -aes-128-cbc and the CRC-16/CCITT-FALSE check value.
 */
@RunWith(RobolectricTestRunner.class)
public class CryptoVectorsTest {

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    @Test
    public void aesCbcPkcs7MatchesOpensslAndDecryptsBack() {
        byte[] cipher = AES.encrypt("{\"a\":1}");
        assertArrayEquals(hex("c3eb9248f9749edfcdc5a55c590600b6"), cipher);
        assertEquals("{\"a\":1}", new AES().decrypt(cipher));
    }

    @Test
    public void aesUtilsDecryptsWhatItsOneArgumentEncryptMade() {
        byte[] cipher = AESUtils.encrypt("{\"a\":1}");
        assertEquals("{\"a\":1}", AESUtils.decrypt(java.util.Base64.getEncoder().encodeToString(cipher)));
    }


    @Test
    public void crc16CcittFalseCheckValue() {
        byte[] data = "123456789".getBytes(StandardCharsets.US_ASCII);
        assertEquals(0x29B1, CRC16Utils.CRC_16_CCITT_FALSE(data, 16));
        assertEquals(0x29B1, CRC16Utils.crc16(data));
        // the range form leaves out end; an empty range keeps the initial value
        assertEquals(0x29B1, CRC16Utils.crc16(new byte[]{0, '1', '2', '3', '4', '5', '6', '7', '8', '9', 0}, 1, 10));
        assertEquals(0xFFFF, CRC16Utils.crc16(data, 3, 3));
    }
}
