// Stand-in for NoHttp (com.yanzhenjie.nohttp.error), not served by Maven Central: the exception a
// failed response carries when the request could not reach the server or the connection broke
// (any I/O failure but a timeout).
package com.yanzhenjie.nohttp.error;

public class NetworkError extends Exception {

    public NetworkError(String message, Throwable cause) {
        super(message, cause);
    }
}
