// Stand-in for NoHttp (com.yanzhenjie.nohttp.error), not served by Maven Central: the exception a
// failed response carries when connecting to or reading from the server timed out.
package com.yanzhenjie.nohttp.error;

public class TimeoutError extends Exception {

    public TimeoutError(String message, Throwable cause) {
        super(message, cause);
    }
}
