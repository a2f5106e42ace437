/*
 * Exposes the platform's default hostname verifier and default SSLContext for HTTPS clients to
 * use.
 */
package com.ao.supermanager.utils;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * HTTPS请求使用的SSL上下文和主机名校验，均为系统默认：证书由系统信任的CA校验，主机名按证书校验
 */
public class SSLContextUtil {

    public static final HostnameVerifier HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * 系统默认的SSL上下文，取不到时返回null(调用方此时不设置SocketFactory)
     */
    public static SSLContext getDefaultSLLContext() {
        try {
            // The checked exception is only thrown if no default SSLContext can be created.
            return SSLContext.getDefault();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
