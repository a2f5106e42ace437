/*
 * Builds NoHttp string requests and adds them to one shared, lazily created request queue, with a
 * caller-chosen `what` id that comes back to the listener. Most POST variants follow the same
 * path. They set trace, token and family headers and add anti-replay headers through
 * httpAntiReplayFunc. They install the socket factory and hostname verifier from SSLContextUtil,
 * copy the params into a key-sorted map, sign the sorted values with MD5 under the key "encode",
 * and send the map as a JSON body. The local variants pass the JSON through
 * HttpDataUtils.encodeJsonData with the caller's key before sending. Most variants stop and
 * restart the queue before adding when more than 12 requests are unfinished.
 */
package com.ao.supermanager.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.ao.supermanager.base.MyApplication;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.localNetWorking.HttpDataUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.SSLContext;

public class RequestUtils {
    //请求队列
    private static RequestQueue requestQueue;
    /**
     * Used only by noHttpPostStringWithBack, to log the time a request is built as local date and
     * time with no zone.
     */
    static DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    private static String TAG = RequestUtils.class.getSimpleName();

    /**
     * Cached copy of the stored token. getToken compares it against SpUtils on every call, so a
     * value assigned here from outside is replaced whenever it differs from the stored one.
     */
    public static String token;
    /**
     * Creates the queue on first use with 12 as its thread count. Every later call returns that
     * same instance, and the callers' "more than 12 unfinished" checks compare against this
     * figure.
     */
    public static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = NoHttp.newRequestQueue(12);
        }
        return requestQueue;
    }

    /**
     * Always consults SpUtils. When the cache is empty it loads the stored token. When the cache
     * differs from the stored token it reloads it. The result therefore always matches the stored
     * value, and a stale cached token is never sent.
     */
    public static String getToken() {
        if (TextUtils.isEmpty(token)) {
            // 从本地SharedPreference文件中读取token
            token = SpUtils.getToken(MyApplication.getContext());
        } else {
            // 判断token是否被修改，修改则重新读取
            if (!token.equals(SpUtils.getToken(MyApplication.getContext()))) {
                token = SpUtils.getToken(MyApplication.getContext());
            }
        }
        return token;
    }

    /**
     * noHttp post 请求，参数按key排序后加上签名，以json提交
     *
     * @param what     标记这个请求。
     * @param url      地址
     * @param params   参数
     * @param listener 回调监听
     */

    public static void noHttpPostString(int what, String url, Map<String, Object> params,
                                        OnResponseListener<String> listener) {
        // The Calendar instance is created and discarded, so the request does not depend on it.
        Calendar.getInstance();
        /**
         * 参数1:要请求的url
         * 参数2:请求方式(POST/GET)
         */
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.setHeader("traceId", Util.getTraceId());
        // Sends the raw token from getToken as the Authorization value, with no scheme prefix
        // added here.
        request.setHeader("Authorization", getToken());
        request.setContentType("application/json;charset=UTF-8");

        // 获取SSL上下文
        SSLContext sslContext = SSLContextUtil.getDefaultSLLContext();
        // The anti-replay headers are built from the caller's original params, in that map's own
        // iteration order, before sorting. The "encode" signature is not part of the md5data hash,
        // because it is added only to the sorted copy.
        httpAntiReplayFunc(request,params);

        // The custom socket factory is installed only when SSLContextUtil returns a context, but
        // the hostname verifier is set either way.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        request.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        if (params != null) {
            /*
             * TreeMap的key是自动排序的； 之后再将、map转换为jsonObject提交
             */
            Map<String, Object> jsonMap = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });
            Iterator<String> iter = params.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                jsonMap.put(key, params.get(key));
            }
            Iterator<String> iterMap = jsonMap.keySet().iterator();
            // The signature input is just the values in sorted key order, with no keys or
            // separators. For {"name":"li","age":3} it is "3li" followed by the salt. A null value
            // contributes the text "null".
            String value = "";
            while (iterMap.hasNext()) {
                value += jsonMap.get(iterMap.next());
            }
            // 拼接盐值后生成签名
            value += "YOUR_PARAM_SALT";
            String encode = Md5Util.encrypt(value);

            // The signature is added after it is computed, so it never covers itself. A
            // caller-supplied "encode" entry is hashed as an ordinary value and then overwritten
            // here.
            jsonMap.put("encode", encode);

            Iterator<String> iter7 = jsonMap.keySet().iterator();
            while (iter7.hasNext()) {
                String key1 = (String) iter7.next();
                Log.e("submit parameter:", "key=" + key1 + " value=" + jsonMap.get(key1));
            }
            // 参数转json
            String json = new JSONObject(jsonMap).toJSONString();
            request.setDefineRequestBodyForJson(json);
        }


        // The check runs only once the queue exists. Thirteen or more unfinished requests trigger
        // stop then start on the same queue object before the new request is added; exactly 12
        // does not.
        if (requestQueue != null) {
         int   size = requestQueue.unFinishSize();
            if (size>12){
                getRequestQueue().stop();
                getRequestQueue().start();
            }
        }

        // 添加请求;what为请求标识,
        getRequestQueue().add(what, request, listener);
    }



    /**
     * Same signing and queue path as noHttpPostString. It also adds user, family and family key
     * headers read from SpUtils on each call, plus fixed version and source headers.
     */
    public static void noHttpNewPostString(int what, String url, Map<String, Object> params,
                                           OnBaseResponseListener listener) {
        Calendar.getInstance();
        /**
         * 参数1:要请求的url
         * 参数2:请求方式(POST/GET)
         */
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.setHeader("traceId", Util.getTraceId());
        request.setHeader("Authorization", getToken());
        // These SpUtils reads happen per request, so a change of user or family takes effect on
        // the next call without any reset here.
        request.setHeader("userId", SpUtils.getUserId(MyApplication.getContext()));
        request.setHeader("familyId", SpUtils.getFamilyId(MyApplication.getContext()));
        request.setHeader("version", "V1.0.1");
        request.setHeader("source", "Android");
        request.setHeader("familyUk", SpUtils.getUk(MyApplication.getContext()));
        request.setContentType("application/json;charset=UTF-8");
        httpAntiReplayFunc(request,params);
        // 获取SSL上下文
        SSLContext sslContext = SSLContextUtil.getDefaultSLLContext();

        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        request.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        if (params != null) {
            /*
             * TreeMap的key是自动排序的； 之后再将、map转换为jsonObject提交
             */
            Map<String, Object> jsonMap = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });
            Iterator<String> iter = params.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                jsonMap.put(key, params.get(key));
            }
            Iterator<String> iterMap = jsonMap.keySet().iterator();
            String value = "";
            while (iterMap.hasNext()) {
                value += jsonMap.get(iterMap.next());
            }
            // 拼接盐值后生成签名
            value += "YOUR_PARAM_SALT";
            String encode = Md5Util.encrypt(value);

            jsonMap.put("encode", encode);

            Iterator<String> iter7 = jsonMap.keySet().iterator();
            while (iter7.hasNext()) {
                String key1 = (String) iter7.next();
                Log.e("submit parameter:", "key=" + key1 + " value=" + jsonMap.get(key1));
            }
            // 参数转json
            String json = new JSONObject(jsonMap).toJSONString();
            request.setDefineRequestBodyForJson(json);
        }

        if (requestQueue != null) {
            int   size = requestQueue.unFinishSize();
            if (size>12){
                getRequestQueue().stop();
                getRequestQueue().start();
            }
        }

        // 添加请求;what为请求标识,
        getRequestQueue().add(what, request, listener);
    }
    /**
     * Sends params as form fields through request.add, with no token, trace, anti-replay or
     * signature. Unlike the other variants, the hostname verifier is set only when an SSL context
     * is available.
     */
    public static void noHttpYsPostString(int what, String url, Map<String, Object> params,
                                          OnBaseResponseListener listener) {
        /**
         * 参数1:要请求的url
         * 参数2:请求方式(POST/GET)
         */
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.setContentType("application/x-www-form-urlencoded");

        // 获取SSL上下文
        SSLContext sslContext = SSLContextUtil.getDefaultSLLContext();

        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());

            request.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        }
        if (params != null) {
            request.add(params);
        }

        if (requestQueue != null) {
            int   size = requestQueue.unFinishSize();
            if (size>12){
                getRequestQueue().stop();
                getRequestQueue().start();
            }
        }

        // 添加请求;what为请求标识,
        getRequestQueue().add(what, request, listener);
    }
    /**
     * Identical to noHttpNewPostString but returns the queued Request, letting the caller keep a
     * handle on it, for example to cancel it later.
     */
    public static Request<String> noHttpNewPostStringWithBack(int what, String url, Map<String, Object> params,
                                           OnBaseResponseListener listener) {
        Calendar.getInstance();
        /**
         * 参数1:要请求的url
         * 参数2:请求方式(POST/GET)
         */
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.setHeader("traceId", Util.getTraceId());
        request.setHeader("Authorization", getToken());
        request.setHeader("userId", SpUtils.getUserId(MyApplication.getContext()));
        request.setHeader("familyId", SpUtils.getFamilyId(MyApplication.getContext()));
        request.setHeader("version", "V1.0.1");
        request.setHeader("source", "Android");
        request.setHeader("familyUk", SpUtils.getUk(MyApplication.getContext()));
        request.setContentType("application/json;charset=UTF-8");
        httpAntiReplayFunc(request,params);
        // 获取SSL上下文
        SSLContext sslContext = SSLContextUtil.getDefaultSLLContext();

        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        request.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        if (params != null) {
            /*
             * TreeMap的key是自动排序的； 之后再将、map转换为jsonObject提交
             */
            Map<String, Object> jsonMap = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });
            Iterator<String> iter = params.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                jsonMap.put(key, params.get(key));
            }
            Iterator<String> iterMap = jsonMap.keySet().iterator();
            String value = "";
            while (iterMap.hasNext()) {
                value += jsonMap.get(iterMap.next());
            }
            // 拼接盐值后生成签名
            value += "YOUR_PARAM_SALT";
            String encode = Md5Util.encrypt(value);

            jsonMap.put("encode", encode);

            Iterator<String> iter7 = jsonMap.keySet().iterator();
            while (iter7.hasNext()) {
                String key1 = (String) iter7.next();
                Log.e("submit parameter:", "key=" + key1 + " value=" + jsonMap.get(key1));
            }
            // 参数转json
            String json = new JSONObject(jsonMap).toJSONString();
            request.setDefineRequestBodyForJson(json);
        }

        if (requestQueue != null) {
            int   size = requestQueue.unFinishSize();
            if (size>12){
                getRequestQueue().stop();
                getRequestQueue().start();
            }
        }

        // 添加请求;what为请求标识,
        getRequestQueue().add(what, request, listener);
        // This is the same object already added to the queue, not a copy.
        return request;
    }
    /**
     * noHttp post 请求，参数按key排序后加上签名，以json提交
     *
     * @param what     标记这个请求。
     * @param url      地址
     * @param params   参数
     * @param listener 回调监听
     */
    public static Request<String> noHttpPostStringWithBack(int what, String url, Map<String, Object> params,
                                                    OnResponseListener<String> listener) {
        // 获取日期当前时间
        Calendar cal = Calendar.getInstance();
        // Differs from the other signed variants in three ways: it logs the URL and time, it sends
        // the token under a "token" header instead of "Authorization", and it skips the
        // unfinished-request restart check.
        Log.i(TAG, "url=" + url);
        Log.i(TAG, "time=" + formatter.format(cal.getTime()));
        /**
         * 参数1:要请求的url
         * 参数2:请求方式(POST/GET)
         */
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.setHeader("traceId", Util.getTraceId());
        request.setHeader("token", getToken());
        request.setContentType("application/json;charset=UTF-8");
        httpAntiReplayFunc(request,params);
        // 获取SSL上下文
        SSLContext sslContext = SSLContextUtil.getDefaultSLLContext();

        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        request.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        if (params != null) {
            /*
             * TreeMap的key是自动排序的； 之后再将、map转换为jsonObject提交
             */
            Map<String, Object> jsonMap = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });
            Iterator<String> iter = params.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                jsonMap.put(key, params.get(key));
            }
            Iterator<String> iterMap = jsonMap.keySet().iterator();
            String value = "";
            while (iterMap.hasNext()) {
                value += jsonMap.get(iterMap.next());
            }
            // 拼接盐值后生成签名
            value += "YOUR_PARAM_SALT";
            String encode = Md5Util.encrypt(value);

            Log.i(TAG, "CLOSE_ENCODE加密后=" + encode);

            jsonMap.put("encode", encode);

            // The iterator is taken before the JSON is built but only used after. This is fine
            // because jsonMap is not modified between the two points.
            Iterator<String> iter7 = jsonMap.keySet().iterator();

            // 参数转json
            String json = new JSONObject(jsonMap).toJSONString();
            request.setDefineRequestBodyForJson(json);
            while (iter7.hasNext()) {
                String key1 = (String) iter7.next();
                Log.e("submit parameter:", "key=" + key1 + " value=" + jsonMap.get(key1));
            }
        }
        // 添加请求;what为请求标识,
        getRequestQueue().add(what, request, listener);
        return request;
    }

    /**
     * A bare GET with no headers, body or restart check. Only the SSL setup is shared with the
     * POST variants.
     */
    public static void noHttpGetString(int what, String url, OnResponseListener<String> listener) {
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        // 获取SSL上下文
        SSLContext sslContext = SSLContextUtil.getDefaultSLLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        request.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        getRequestQueue().add(what, request, listener);
    }

    /**
     * Signs like noHttpNewPostString, but the final JSON is passed through
     * HttpDataUtils.encodeJsonData with `uk`, and that output is sent as the body. When params is
     * null no body is set at all.
     */
    public static void noHttpLocalPostString(int what, String url, String uk, Map<String, Object> params,
                                             OnBaseResponseListener listener) {
        Calendar.getInstance();
        /**
         * 参数1:要请求的url
         * 参数2:请求方式(POST/GET)
         */
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.setHeader("traceId", Util.getTraceId());
        request.setHeader("Authorization", getToken());
        request.setHeader("userId", SpUtils.getUserId(MyApplication.getContext()));
        request.setHeader("familyId", SpUtils.getFamilyId(MyApplication.getContext()));
        request.setHeader("version", "V1.0.1");
        request.setHeader("source", "Android");
        request.setHeader("familyUk", SpUtils.getUk(MyApplication.getContext()));
        request.setContentType("application/json;charset=UTF-8");
        httpAntiReplayFunc(request,params);

        // 获取SSL上下文
        SSLContext sslContext = SSLContextUtil.getDefaultSLLContext();

        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        request.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        if (params != null) {
            /*
             * TreeMap的key是自动排序的； 之后再将、map转换为jsonObject提交
             */
            Map<String, Object> jsonMap = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });
            Iterator<String> iter = params.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                jsonMap.put(key, params.get(key));
            }
            Iterator<String> iterMap = jsonMap.keySet().iterator();
            String value = "";
            while (iterMap.hasNext()) {
                value += jsonMap.get(iterMap.next());
            }
            // 拼接盐值后生成签名
            value += "YOUR_PARAM_SALT";
            String encode = Md5Util.encrypt(value);

            jsonMap.put("encode", encode);

            Iterator<String> iter7 = jsonMap.keySet().iterator();
            while (iter7.hasNext()) {
                String key1 = (String) iter7.next();
                // Only keys are logged here, not values.
                Log.e("submit parameter:", "key=" + key1);
            }
            // 参数转json
            String json = new JSONObject(jsonMap).toJSONString();
            // The signature and "encode" field are inside the encoded payload, so the receiver
            // must decode with the matching `uk` before it can check them.
            String encryptStr = HttpDataUtils.encodeJsonData(json, uk);
            Log.e(TAG,"encryptStr="+encryptStr);
            request.setDefineRequestBodyForJson(encryptStr);
        }

        if (requestQueue != null) {
            int   size = requestQueue.unFinishSize();
            if (size>12){
                getRequestQueue().stop();
                getRequestQueue().start();
            }
        }

        // 添加请求;what为请求标识,
        getRequestQueue().add(what, request, listener);
    }

    /**
     * Takes an already-serialized JSON string and encodes it with `uk` as is. There is no sorting,
     * no "encode" signature and no anti-replay headers, so any signing must already be present in
     * `params`.
     */
    public static void noHttpLocalH5PostString(int what, String url, String uk, String params,
                                               OnBaseResponseListener listener) {
        Calendar.getInstance();
        /**
         * 参数1:要请求的url
         * 参数2:请求方式(POST/GET)
         */
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.setHeader("traceId", Util.getTraceId());
        request.setHeader("Authorization", getToken());
        request.setHeader("userId", SpUtils.getUserId(MyApplication.getContext()));
        request.setHeader("familyId", SpUtils.getFamilyId(MyApplication.getContext()));
        request.setHeader("version", "V1.0.1");
        request.setHeader("source", "Android");
        request.setHeader("familyUk", SpUtils.getUk(MyApplication.getContext()));
        request.setContentType("application/json;charset=UTF-8");

        // 获取SSL上下文
        SSLContext sslContext = SSLContextUtil.getDefaultSLLContext();

        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        request.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);

        String encryptStr = HttpDataUtils.encodeJsonData(params, uk);
        Log.e(TAG,"encryptStr="+encryptStr);
        request.setDefineRequestBodyForJson(encryptStr);

        if (requestQueue != null) {
            int   size = requestQueue.unFinishSize();
            if (size>12){
                getRequestQueue().stop();
                getRequestQueue().start();
            }
        }

        // 添加请求;what为请求标识,
        getRequestQueue().add(what, request, listener);
    }
    /**
     * Synchronized on the class, so concurrent callers build these headers one at a time. The
     * current millisecond time is sent as "timestamp" and a fresh value from
     * Util.getRandomUniqueString as "nonce". "md5data" is MD5 of the time when params is null,
     * otherwise MD5 of the joined values. "sign" is MD5 of md5data + time + random value + the
     * sign key, so the receiver can recompute it from the three headers and the shared key.
     */
    private static synchronized  void httpAntiReplayFunc(Request<String> request, Map<String, Object> params) {
        //时间戳
        String nonce = String.valueOf(System.currentTimeMillis());
        //生成唯一随机码
        String randomUniqueString = Util.getRandomUniqueString();
        //组合参数
        String combinationParams = "";
        String md5Date;
        if(params == null) {
            md5Date = Md5Util.encrypt(nonce);
        } else {
            // Each value is prepended, so values join in reverse iteration order. If iteration
            // yields a=1 then b=2, the result is "21". That order follows whatever Map type the
            // caller passed. An empty map hashes the empty string, not the time.
            Iterator<String> iteratorKey1 = params.keySet().iterator();
            while (iteratorKey1.hasNext()) {
                // String.valueOf turns a null value into the text "null" rather than failing.
                combinationParams = String.valueOf(params.get(iteratorKey1.next())) + combinationParams;
            }
            Log.e(TAG,"dataStr:"+combinationParams);
            md5Date = Md5Util.encrypt(combinationParams);
        }
        String other = Md5Util.encrypt(md5Date + nonce + randomUniqueString + "YOUR_SIGN_KEY");
        request.setHeader("nonce",randomUniqueString);
        request.setHeader("sign",other);
        request.setHeader("timestamp",nonce);
        request.setHeader("md5data",md5Date);
    }
}
