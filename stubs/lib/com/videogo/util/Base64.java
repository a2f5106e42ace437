// Plain stand-in for the EZVIZ Open SDK (com.videogo), not served by Maven Central:
// Base64 decoding of text (the payload of device QR codes), done by android.util.Base64.
package com.videogo.util;

public class Base64 {

    /** Throws IllegalArgumentException on text that is not Base64. */
    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
