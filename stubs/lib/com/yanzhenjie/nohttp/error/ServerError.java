// Stand-in for NoHttp (com.yanzhenjie.nohttp.error), not served by Maven Central: the exception a
// failed response carries when the server answered with something that is not a valid HTTP response.
package com.yanzhenjie.nohttp.error;

public class ServerError extends Exception {

    public ServerError(String message, Throwable cause) {
        super(message, cause);
    }
}
