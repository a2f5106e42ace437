// Stand-in for NoHttp (com.yanzhenjie.nohttp), not served by Maven Central: the HTTP methods the
// app uses; the name is sent as the request method.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET,
    POST
}
