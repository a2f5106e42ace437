/*
 * Verifies the app's own signing certificates against one expected fingerprint. getSignatures
 * reads the certificates from PackageManager with the flag suited to the running API level,
 * getCertificateSHA1 turns each one into colon-separated uppercase SHA-1 hex, and check returns
 * true on the first exact match. A failed lookup or an empty certificate list makes check return
 * false.
 */
package com.ao.supermanager.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 应用签名校验：取本应用签名证书的SHA1指纹(大写十六进制，每字节之间用":"分隔)，
 * 与构造时给定的指纹比较。取不到签名(如未签名的包)视为不一致。
 */
public class SignCheck {
    private static final String TAG = "SignCheck";

    private Context context;
    /**
     * 期望的签名SHA1指纹，如 "C8:17:79:...:4E"
     */
    private String realCer;

    public SignCheck(Context context, String realCer) {
        this.context = context;
        this.realCer = realCer;
    }

    /**
     * 检测签名是否正确
     *
     * @return 本应用任一签名证书的指纹与给定指纹相同时为true
     */
    public boolean check() {
        Signature[] signatures = getSignatures();
        if (signatures == null || signatures.length == 0) {
            Log.e(TAG, "no signature");
            return false;
        }
        for (Signature signature : signatures) {
            String cer = getCertificateSHA1(signature.toByteArray());
            // This is a case-sensitive string comparison, so the expected fingerprint must use
            // uppercase hex separated by colons.
            if (realCer.equals(cer)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 读取本应用的签名证书：API 28起用GET_SIGNING_CERTIFICATES，之前用GET_SIGNATURES
     */
    private Signature[] getSignatures() {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                SigningInfo signingInfo = packageInfo.signingInfo;
                if (signingInfo == null) {
                    return null;
                }
                // With several signers, the current signer set is returned; otherwise the whole
                // rotation history is returned, so a match with an earlier certificate in that
                // history also passes.
                if (signingInfo.hasMultipleSigners()) {
                    return signingInfo.getApkContentsSigners();
                }
                return signingInfo.getSigningCertificateHistory();
            } else {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                // Before API 28, GET_SIGNATURES yields the package's signatures array directly.
                return packageInfo.signatures;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 证书字节的SHA1，格式如 "C8:17:79"
     */
    private String getCertificateSHA1(byte[] cert) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] digest = md.digest(cert);
            StringBuilder sb = new StringBuilder();
            // A 20-byte SHA-1 digest becomes 20 hex pairs joined by 19 colons, 59 characters in
            // all.
            for (int i = 0; i < digest.length; i++) {
                if (i > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02X", digest[i] & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
