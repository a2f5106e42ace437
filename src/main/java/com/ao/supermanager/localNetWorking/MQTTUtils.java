/*
 * Builds a SharedAccessSignature token. It signs the URL-encoded resource URI and an expiry one
 * hour ahead with HMAC-SHA256, keyed by the Base64-decoded secret. It then packs the expiry, the
 * signature and the URI into one string. Any exception on the way makes the method return null.
 */
package com.ao.supermanager.localNetWorking;

import android.os.Build;
import android.util.Base64;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * @description MQTT工具类
 */
public class MQTTUtils {

    public static final String SUB_TOPIC = "/device/status/notification";

    /**
     * 功能描述：生成SAS令牌
     *
     * @param resourceUri ：资源地址
     * @param secret      ：共享访问密钥
     * @return {@link String}
     */
    public static String generateSasToken(String resourceUri, String secret) {

        long expiry = 0;
        String token = null;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The token lives one hour: at epoch second 1000 it expires at 4600. Below Android
                // O, the system clock supplies the same epoch seconds.
                expiry = Instant.now().getEpochSecond() + 3600;
            } else {
                expiry = System.currentTimeMillis() / 1000 + 3600;
            }

            // The signed text is the encoded URI, a newline, then the expiry in seconds: for
            // resource a/b expiring at 4600 that is a%2Fb, a newline, 4600.
            String stringToSign = URLEncoder.encode(resourceUri, StandardCharsets.UTF_8.toString()) + "\n" + expiry;

            // The secret must be Base64 text; invalid input throws here and the method returns
            // null.
            byte[] decodedKey = Base64.decode(secret, Base64.NO_WRAP);

            Mac sha256HMAC = Mac.getInstance("HmacSHA256");
            SecretKeySpec secretKey = new SecretKeySpec(decodedKey, "HmacSHA256");
            sha256HMAC.init(secretKey);

            byte[] signature = sha256HMAC.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8));

            // NO_WRAP keeps the Base64 signature free of line breaks.
            String signatureString = new String(Base64.encode(signature, Base64.NO_WRAP), StandardCharsets.UTF_8);

            // The signature is URL-encoded here because Base64 output can contain +, / and =.
            token = String.format("SharedAccessSignature se=%s&sig=%s&sr=%s",
                    String.valueOf(expiry),
                    URLEncoder.encode(signatureString, StandardCharsets.UTF_8.name()),
                    URLEncoder.encode(resourceUri, StandardCharsets.UTF_8.toString()));
        } catch (Exception ignored) {

        }

        return token;
    }


}
