// Plain stand-in for the understanding done by the iFlytek AIUI voice cloud (part of com.iflytek.aiui's service),
// written from what the app's parser (aiui/bean/AIUIJsonAnalysisHelper) reads, not from the SDK. It turns the
// recognised words into an intent: a date or time question is answered here (category IFLYTEK.datetimePro); an
// on/off/temperature word gives a device-control intent with its slots; other words are not understood (rc 4).
// Every intent is then handed, with the device's uid and the user's params, to the developer's post-processing
// (tpp) server named by -Dsupermanager.aiui.tpp, which knows the family's devices; its reply is returned as is.
package com.iflytek.aiui;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Semantics {
    /** The System property with the address of the developer's post-processing server. */
    static final String TPP = "supermanager.aiui.tpp";

    private static final Pattern TIME = Pattern.compile("几点|时间");
    private static final Pattern DATE = Pattern.compile("几号|日期|星期几|礼拜几|周几");
    private static final Pattern TEMPERATURE = Pattern.compile("(\\d{1,3})\\s*(度|℃)");
    private static final Pattern ON = Pattern.compile("打开|开启|启动|开一下");
    private static final Pattern OFF = Pattern.compile("关闭|关掉|关上|关一下");
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private Semantics() {
    }

    /** The intent of the words, of the shape the app's parser reads. */
    static JSONObject intent(String words, String sid) throws JSONException {
        JSONObject intent = new JSONObject().put("text", words).put("sid", sid).put("uuid", sid)
                .put("version", "1.0").put("vendor", "stand-in").put("semanticType", 0).put("intentType", "custom");
        Date now = new Date();
        Matcher temperature = TEMPERATURE.matcher(words);
        if (TIME.matcher(words).find() || DATE.matcher(words).find()) {
            boolean time = TIME.matcher(words).find();
            String answer = time ? "现在是" + new SimpleDateFormat("HH:mm", Locale.CHINA).format(now)
                    : "今天是" + new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(now) + " 星期" + WEEK[now.getDay()];
            return intent.put("rc", 0).put("service", "datetimePro").put("category", "IFLYTEK.datetimePro")
                    .put("answer", new JSONObject().put("text", answer).put("type", "T"))
                    .put("semantic", semantic(time ? "WHATTIME" : "WHATDATE"));
        }
        JSONArray semantic;
        if (temperature.find()) {
            semantic = semantic("setTemperature");
            semantic.getJSONObject(0).getJSONArray("slots").put(new JSONObject().put("name", "temperature")
                    .put("value", temperature.group(1)).put("normValue", temperature.group(1)));
        } else if (OFF.matcher(words).find()) {
            semantic = semantic("turnOff");
        } else if (ON.matcher(words).find()) {
            semantic = semantic("turnOn");
        } else {
            return intent.put("rc", 4).put("service", "").put("category", "");
        }
        return intent.put("rc", 0).put("service", "smartHome").put("category", "AOSMITH.smartHome")
                .put("semantic", semantic);
    }

    private static JSONArray semantic(String name) throws JSONException {
        return new JSONArray().put(new JSONObject().put("intent", name).put("slots", new JSONArray()));
    }

    /**
     * The tpp server's reply to the intent (the device's uid and the user's params along), or null when no
     * server is set or it gives no answer.
     */
    static String postProcess(JSONObject intent, String uid, JSONObject userParams) throws JSONException {
        String address = System.getProperty(TPP, "");
        if (address.isEmpty()) {
            return null;
        }
        byte[] body = new JSONObject().put("uid", uid).put("userparams", userParams).put("intent", intent)
                .toString().getBytes(StandardCharsets.UTF_8);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            if (connection.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, n);
                }
                return reply.toString("UTF-8");
            }
        } catch (IOException e) {
            return null;
        }
    }
}
