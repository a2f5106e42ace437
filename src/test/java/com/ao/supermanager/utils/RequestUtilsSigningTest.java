/*
 * Runs RequestUtils.noHttpPostString against a JDK HttpServer on a free loopback port and checks
 * the exact body and headers it sends. The server handler stores the raw body and five named
 * headers in fields the test reads after the listener reports finish. The listener's callbacks are
 * collected into a list to confirm their order. Expected values are recomputed with Md5Util from
 * the same parameters.
 */
package com.ao.supermanager.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What RequestUtils puts on the wire: the JSON body carries the parameters plus "encode", the MD5 of
 * their values in key order followed by the salt; the headers carry the anti-replay signature.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestUtilsSigningTest {
    private HttpServer server;
    private String body;
    private Map<String, String> headers = new LinkedHashMap<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port; a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sign", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole body is read before replying, so body is set before the client sees the
            // response.
            in.transferTo(out);
            body = out.toString("UTF-8");
            // getFirst returns null for an absent header, so a missing header is stored as null
            // rather than skipped.
            for (String name : new String[]{"sign", "nonce", "timestamp", "md5data", "Content-Type"}) {
                headers.put(name, exchange.getRequestHeaders().getFirst(name));
            }
            byte[] answer = "{\"status\":200}".getBytes(StandardCharsets.UTF_8);
            // The declared length matches the answer bytes, so the client reads exactly that JSON.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            // Closing the exchange ends the response; without it the client keeps waiting for
            // more.
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once after each test.
        server.stop(0);
    }

    @Test
    public void postSignsSortedValuesWithSaltAndHeaders() throws Exception {
        // The insertion order mobile, captcha, type differs from the sorted order, so the two
        // orderings checked below give different strings.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("mobile", "13800000000");
        params.put("captcha", "1234");
        params.put("type", 1);
        final List<String> events = new ArrayList<>();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/sign";
        // 7 is the what value, echoed in onStart and checked in the event list.
        RequestUtils.noHttpPostString(7, url, params, new OnResponseListener<String>() {
            @Override public void onStart(int what) { events.add("start " + what); }
            @Override public void onSucceed(int what, Response<String> response) { events.add("ok " + response.get()); }
            @Override public void onFailed(int what, Response<String> response) { events.add("failed"); }
            @Override public void onFinish(int what) { events.add("finish"); }
        });
        // Callbacks arrive through the main looper, which Robolectric runs only when idled, so the
        // loop idles it every 10 ms for up to 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (!events.contains("finish") && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[start 7, ok {\"status\":200}, finish]", events.toString());

        JSONObject json = new JSONObject(body);
        // keys sorted: captcha, mobile, type -> values joined, then the salt
        assertEquals(Md5Util.encrypt("1234" + "13800000000" + "1" + "YOUR_PARAM_SALT"), json.getString("encode"));
        assertEquals("13800000000", json.getString("mobile"));
        assertTrue(headers.get("Content-Type").startsWith("application/json"));
        // anti-replay: md5data over the values in reverse insertion order, sign over md5data + time + nonce + key
        assertEquals(Md5Util.encrypt("1" + "1234" + "13800000000"), headers.get("md5data"));
        // timestamp and nonce are read back from the request, so only how sign is built is
        // checked, not their values.
        assertEquals(Md5Util.encrypt(headers.get("md5data") + headers.get("timestamp") + headers.get("nonce") + "YOUR_SIGN_KEY"),
                headers.get("sign"));
    }
}
