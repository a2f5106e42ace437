// Stand-in for NoHttp (com.yanzhenjie.nohttp.rest), not served by Maven Central: a request whose
// result is the body as text, decoded with the charset of the answer's Content-Type (UTF-8 when it
// names none).
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class StringRequest extends Request<String> {

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    protected String parseResponse(Headers responseHeaders, byte[] responseBody) {
        String charset = "UTF-8";
        String type = responseHeaders.getFirstValue("Content-Type");
        if (type != null) {
            int index = type.toLowerCase(Locale.ROOT).indexOf("charset=");
            if (index >= 0) {
                charset = type.substring(index + 8).split(";")[0].replace("\"", "").trim();
            }
        }
        try {
            return new String(responseBody, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(responseBody, StandardCharsets.UTF_8);
        }
    }
}
