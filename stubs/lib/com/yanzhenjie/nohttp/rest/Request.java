// Stand-in for NoHttp (com.yanzhenjie.nohttp.rest), not served by Maven Central: one HTTP request
// (url, method, headers, form params or a JSON body, TLS settings, priority, cancel sign), sent
// through java.net.HttpURLConnection by the RequestQueue it is added to.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.Priority;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.ServerError;
import com.yanzhenjie.nohttp.error.TimeoutError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public abstract class Request<T> {

    private static final int TIMEOUT_MILLIS = 10 * 1000;

    private final String url;
    private final RequestMethod method;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private String contentType;
    private String jsonBody;
    private SSLSocketFactory sslSocketFactory;
    private HostnameVerifier hostnameVerifier;
    private volatile Priority priority = Priority.DEFAULT;
    private volatile Object cancelSign;
    private volatile boolean canceled;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    /**
     * Turns the bytes of an answer (error answers included) into the result.
     */
    protected abstract T parseResponse(Headers responseHeaders, byte[] responseBody);

    /**
     * Sets the header, replacing an earlier value of the same name.
     */
    public void setHeader(String key, String value) {
        headers.put(key, value);
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Adds every entry as a parameter (value by toString, null as ""): in the query string of a GET,
     * form-encoded in the body otherwise, unless a JSON body is set.
     */
    public void add(Map<String, ?> params) {
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            Object value = entry.getValue();
            this.params.put(entry.getKey(), value == null ? "" : value.toString());
        }
    }

    /**
     * The body sent instead of the form parameters.
     */
    public void setDefineRequestBodyForJson(String jsonBody) {
        this.jsonBody = jsonBody;
    }

    public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        this.hostnameVerifier = hostnameVerifier;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    Priority getPriority() {
        return priority;
    }

    public void setCancelSign(Object sign) {
        this.cancelSign = sign;
    }

    /**
     * Cancels this request if its cancel sign equals sign.
     */
    public void cancelBySign(Object sign) {
        Object own = cancelSign;
        if (own != null && own.equals(sign)) {
            cancel();
        }
    }

    /**
     * A canceled request that has not started is never sent and gets no callback; one that has
     * started gets only onFinish, its answer is dropped.
     */
    public void cancel() {
        canceled = true;
    }

    boolean isCanceled() {
        return canceled;
    }

    /**
     * Sends the request on the calling thread and returns the answer, or a failed Response holding
     * the exception.
     */
    Response<T> perform() {
        try {
            String query = encodeParams();
            boolean get = method == RequestMethod.GET;
            String target = url;
            if (get && query.length() > 0) {
                target += (url.contains("?") ? "&" : "?") + query;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
            if (connection instanceof HttpsURLConnection) {
                HttpsURLConnection https = (HttpsURLConnection) connection;
                if (sslSocketFactory != null) {
                    https.setSSLSocketFactory(sslSocketFactory);
                }
                if (hostnameVerifier != null) {
                    https.setHostnameVerifier(hostnameVerifier);
                }
            }
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (contentType != null) {
                connection.setRequestProperty("Content-Type", contentType);
            }
            if (!get) {
                if (contentType == null) {
                    connection.setRequestProperty("Content-Type", jsonBody != null
                            ? "application/json;charset=UTF-8" : "application/x-www-form-urlencoded;charset=UTF-8");
                }
                byte[] body = (jsonBody != null ? jsonBody : query).getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            if (code == -1) {
                throw new ServerError("No valid HTTP response from " + url, null);
            }
            Headers responseHeaders = new Headers(connection.getHeaderFields());
            byte[] data;
            try (InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
                data = in == null ? new byte[0] : readAll(in);
            }
            return new Response<>(code, responseHeaders, parseResponse(responseHeaders, data), null);
        } catch (SocketTimeoutException e) {
            return failed(new TimeoutError("Timed out: " + url, e));
        } catch (IOException e) {
            return failed(new NetworkError("Network failure: " + url, e));
        } catch (Exception e) {
            return failed(e);
        }
    }

    private Response<T> failed(Exception exception) {
        return new Response<>(0, new Headers(Collections.emptyMap()), null, exception);
    }

    private String encodeParams() throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return builder.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
