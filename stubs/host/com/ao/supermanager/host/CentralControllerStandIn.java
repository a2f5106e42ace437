// Stand-in for the central controller on the home's local network (not rebuilt here), for runs and tests, on 127.0.0.1:
// - SSDP: answers the app's M-SEARCH for aosmith:edge:web:golang:service, sent to the group setting
//   -Dsupermanager.ssdp.group=127.0.0.1:PORT (this stand-in's free UDP port), with its MAC (USN), the address of its
//   HTTP service (LOCATION) and of its MQTT broker (SERVER);
// - HTTP: POST /api/v1/device/connections takes the app's request, AES-GCM encrypted and Base64 encoded with the
//   shared key as the app's HttpDataUtils does, checks its app secret and answers, encrypted the same way, the MQTT
//   connection string (HostName=127.0.0.1:PORT;DeviceId=...;SharedAccessKey=...) and an exchange secret;
// - HTTP, any other path: a device page's request (WebLoadingActivity's localHttpRequest), encrypted with an exchange
//   secret it handed out: the device of its deviceId answers with its status, which the request's other fields change
//   (the change published as below); without a deviceId every status; answers encrypted with the same secret;
// - MQTT: its broker is Debian's mosquitto on 127.0.0.1 (port -Dcontroller.mqtt.port, 1883 by default); the stand-in
//   publishes the device statuses a run or test gives on /device/status/notification and keeps them by deviceId.
package com.ao.supermanager.host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.ao.supermanager.utils.Md5Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CentralControllerStandIn {

    private static final String SEARCH_TARGET = "aosmith:edge:web:golang:service";
    /** The key the app and the controller share for the connection request (MainActivity_V2's local HTTP key). */
    private static final String LOCAL_HTTP_KEY = "YOUR_LOCAL_KEY16";
    private static final String APP_SECRET_SALT = "YOUR_APP_SECRET_SALT";
    public static final String STATUS_TOPIC = "/device/status/notification";

    private final String mac;
    private final int mqttPort = Integer.getInteger("controller.mqtt.port", 1883);
    private final DatagramSocket ssdp;
    private final HttpServer http;
    /** The exchange secrets handed out with the connection strings, newest last. */
    private final List<String> secrets = new CopyOnWriteArrayList<>();
    /** The devices' statuses by deviceId: as published, then as the app's requests change them. */
    private final Map<String, JSONObject> statuses = new ConcurrentHashMap<>();

    /** Starts the controller with that MAC (12 hex digits, as the cloud reports it) on free ports of 127.0.0.1. */
    public CentralControllerStandIn(String mac) throws IOException {
        this.mac = mac.replaceAll("(\\w{2})(?!$)", "$1:");
        ssdp = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/api/v1/device/connections", this::connections);
        http.createContext("/", this::deviceRequest);
        http.start();
        Thread answering = new Thread(this::answerSearches, "controller-ssdp");
        answering.setDaemon(true);
        answering.start();
        System.out.println("[controller] " + this.mac + " answers SSDP at " + group() + ", HTTP at " + location());
    }

    /** The value of -Dsupermanager.ssdp.group that sends the app's searches here. */
    public String group() {
        return "127.0.0.1:" + ssdp.getLocalPort();
    }

    private String location() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        ssdp.close();
        http.stop(0);
    }

    private void answerSearches() {
        byte[] buffer = new byte[1024];
        while (!ssdp.isClosed()) {
            try {
                DatagramPacket search = new DatagramPacket(buffer, buffer.length);
                ssdp.receive(search);
                String text = new String(search.getData(), 0, search.getLength(), StandardCharsets.UTF_8);
                if (text.startsWith("M-SEARCH") && text.contains("ST: " + SEARCH_TARGET)) {
                    byte[] answer = ("HTTP/1.1 200 OK\r\nST: " + SEARCH_TARGET + "\r\nUSN: " + mac + "\r\nLOCATION: "
                            + location() + "\r\nSERVER: tcp://127.0.0.1:" + mqttPort + "\r\nCACHE-CONTROL: max-age=1800\r\n\r\n")
                            .getBytes(StandardCharsets.UTF_8);
                    ssdp.send(new DatagramPacket(answer, answer.length, search.getSocketAddress()));
                    System.out.println("[controller] answered the search from " + search.getSocketAddress());
                }
            } catch (IOException e) {
                return; // closed
            }
        }
    }

    /** The app's request for the MQTT connection: answered when its app secret is the salted digest of its number. */
    private void connections(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            JSONObject asked = JSON.parseObject(decrypt(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8), LOCAL_HTTP_KEY));
            String deviceId = asked.getString("deviceId");
            if (!Md5Util.encrypt(asked.getString("randomNumber"), APP_SECRET_SALT).equals(asked.getString("appSecret"))) {
                answer = new JSONObject(true).fluentPut("code", 401).fluentPut("msg", "appSecret error");
            } else {
                String secret = UUID.randomUUID().toString().replace("-", "");
                secrets.add(secret);
                String key = Base64.getEncoder().encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
                answer = new JSONObject(true).fluentPut("code", 200).fluentPut("data", new JSONObject(true)
                        .fluentPut("connection_string", "HostName=127.0.0.1:" + mqttPort + ";DeviceId=" + deviceId
                                + ";SharedAccessKey=" + key)
                        .fluentPut("secret", secret));
            }
            System.out.println("[controller] connection asked by " + deviceId + ": code " + answer.get("code"));
        } catch (GeneralSecurityException | RuntimeException e) {
            answer = new JSONObject(true).fluentPut("code", 400).fluentPut("msg", "bad request");
            System.out.println("[controller] unreadable connection request: " + e);
        }
        answer(exchange, answer, LOCAL_HTTP_KEY);
    }

    /**
     * A device page's request on any other path, decrypted with the secret handed out that opens it: the status of the
     * device its deviceId names, with the request's other fields set (a change is published), or without a deviceId
     * every status. A body no secret opens is a bad request, answered with the newest secret.
     */
    private void deviceRequest(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String secret = secrets.isEmpty() ? LOCAL_HTTP_KEY : secrets.get(secrets.size() - 1);
        JSONObject asked = null;
        for (String handedOut : secrets) {
            try {
                asked = JSON.parseObject(decrypt(body, handedOut), Feature.OrderedField);
                secret = handedOut;
                break;
            } catch (GeneralSecurityException | RuntimeException e) {
                // not encrypted with this one
            }
        }
        JSONObject answer = new JSONObject(true);
        boolean changed = false;
        String deviceId = asked == null ? null : asked.getString("deviceId");
        JSONObject status = deviceId == null ? null : statuses.get(deviceId);
        if (asked == null) {
            answer.fluentPut("code", 400).fluentPut("msg", "bad request");
        } else if (deviceId == null) {
            answer.fluentPut("code", 200).fluentPut("data", new JSONArray(new ArrayList<>(statuses.values())));
        } else if (status == null) {
            answer.fluentPut("code", 404).fluentPut("msg", "no device " + deviceId);
        } else {
            changed = asked.entrySet().stream().anyMatch(e -> !Objects.equals(status.get(e.getKey()), e.getValue()));
            status.putAll(asked);
            answer.fluentPut("code", 200).fluentPut("data", status);
        }
        System.out.println("[controller] " + exchange.getRequestURI().getPath() + " " + asked + ": code "
                + answer.get("code"));
        answer(exchange, answer, secret);
        if (changed) {
            try {
                publish(status.toJSONString());
            } catch (MqttException e) {
                System.out.println("[controller] could not publish the change: " + e);
            }
        }
    }

    private static void answer(HttpExchange exchange, JSONObject answer, String secret) throws IOException {
        byte[] body;
        try {
            body = encrypt(answer.toJSONString(), secret).getBytes(StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Keeps a device status and publishes it on the controller's broker, as the controller does when it changes. */
    public void publishStatus(String status) throws MqttException {
        JSONObject kept = JSON.parseObject(status, Feature.OrderedField);
        if (kept.getString("deviceId") != null) {
            statuses.put(kept.getString("deviceId"), kept);
        }
        publish(status);
    }

    private void publish(String status) throws MqttException {
        MqttClient client = new MqttClient("tcp://127.0.0.1:" + mqttPort, "controller-" + mac.replace(":", ""),
                new MemoryPersistence());
        client.connect();
        client.publish(STATUS_TOPIC, status.getBytes(StandardCharsets.UTF_8), 0, false);
        client.disconnect();
        client.close();
        System.out.println("[controller] published on " + STATUS_TOPIC + ": " + status);
    }

    /** AES-GCM with that key: a 12-byte IV, then the cipher text and its tag, all Base64 (AESUtil's layout). */
    private static String encrypt(String text, String secret) throws GeneralSecurityException {
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(secret), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array());
    }

    private static String decrypt(String text, String secret) throws GeneralSecurityException {
        byte[] message = Base64.getMimeDecoder().decode(text);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key(secret), new GCMParameterSpec(128, message, 0, 12));
        return new String(cipher.doFinal(message, 12, message.length - 12), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec key(String secret) {
        return new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "AES");
    }
}
