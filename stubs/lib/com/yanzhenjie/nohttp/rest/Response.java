// Stand-in for NoHttp (com.yanzhenjie.nohttp.rest), not served by Maven Central: the outcome of one
// request, either an HTTP answer (code, headers, parsed body) or the exception that prevented one.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

public class Response<T> {

    private final int responseCode;
    private final Headers headers;
    private final T result;
    private final Exception exception;

    Response(int responseCode, Headers headers, T result, Exception exception) {
        this.responseCode = responseCode;
        this.headers = headers;
        this.result = result;
        this.exception = exception;
    }

    /**
     * The parsed body (of error answers too); null when the request failed.
     */
    public T get() {
        return result;
    }

    /**
     * The HTTP status code; 0 when the request failed.
     */
    public int responseCode() {
        return responseCode;
    }

    public Headers getHeaders() {
        return headers;
    }

    /**
     * Why the request failed (NetworkError, TimeoutError, ServerError or the original exception);
     * null for an HTTP answer.
     */
    public Exception getException() {
        return exception;
    }
}
