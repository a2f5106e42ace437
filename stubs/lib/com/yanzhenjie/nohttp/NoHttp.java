// Stand-in for NoHttp (com.yanzhenjie.nohttp), not served by Maven Central: the entry point that
// creates request queues and string requests, backed by java.net.HttpURLConnection.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.StringRequest;

public final class NoHttp {

    private static Context sContext;

    private NoHttp() {
    }

    /**
     * Called once from the Application. The stand-in's HTTP needs no context; it is only kept.
     */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * A new queue that is already started, running up to threadPoolSize requests at a time.
     */
    public static RequestQueue newRequestQueue(int threadPoolSize) {
        RequestQueue queue = new RequestQueue(threadPoolSize);
        queue.start();
        return queue;
    }

    public static Request<String> createStringRequest(String url, RequestMethod requestMethod) {
        return new StringRequest(url, requestMethod);
    }
}
