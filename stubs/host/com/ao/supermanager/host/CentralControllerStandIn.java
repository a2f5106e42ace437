// Stand-in for the central controller on the home's local network (not rebuilt here), for runs and tests, on 127.0.0.1:
// - SSDP: answers the app's M-SEARCH for aosmith:edge:web:golang:service, sent to the group setting
//   -Dsupermanager.ssdp.group=127.0.0.1:PORT (this stand-in's free UDP port), with its MAC (USN), the address of its
//   HTTP service (LOCATION) and of its MQTT broker (SERVER);
// - HTTP: POST /api/v1/device/connections takes the app's request, AES-GCM encrypted and Base64 encoded with the
//   shared key as the app's HttpDataUtils does, checks its app secret and answers, encrypted the same way, the MQTT
//   connection string (HostName=127.0.0.1:PORT;DeviceId=...;SharedAccessKey=...) and an exchange secret;
// - MQTT: its broker is Debian's mosquitto on 127.0.0.1 (port -Dcontroller.mqtt.port, 1883 by default); the stand-in
//   publishes the device statuses a run or test gives on /device/status/notification.
package com.ao.supermanager.host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import java.util.Base64;
import java.util.UUID;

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

    /** Starts the controller with that MAC (12 hex digits, as the cloud reports it) on free ports of 127.0.0.1. */
    public CentralControllerStandIn(String mac) throws IOException {
        this.mac = mac.replaceAll("(\\w{2})(?!$)", "$1:");
        ssdp = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/api/v1/device/connections", this::connections);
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
                    StandardCharsets.UTF_8)));
            String deviceId = asked.getString("deviceId");
            if (!Md5Util.encrypt(asked.getString("randomNumber"), APP_SECRET_SALT).equals(asked.getString("appSecret"))) {
                answer = new JSONObject(true).fluentPut("code", 401).fluentPut("msg", "appSecret error");
            } else {
                String key = Base64.getEncoder().encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
                answer = new JSONObject(true).fluentPut("code", 200).fluentPut("data", new JSONObject(true)
                        .fluentPut("connection_string", "HostName=127.0.0.1:" + mqttPort + ";DeviceId=" + deviceId
                                + ";SharedAccessKey=" + key)
                        .fluentPut("secret", UUID.randomUUID().toString().replace("-", "")));
            }
            System.out.println("[controller] connection asked by " + deviceId + ": code " + answer.get("code"));
        } catch (GeneralSecurityException | RuntimeException e) {
            answer = new JSONObject(true).fluentPut("code", 400).fluentPut("msg", "bad request");
            System.out.println("[controller] unreadable connection request: " + e);
        }
        byte[] body;
        try {
            body = encrypt(answer.toJSONString()).getBytes(StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Publishes a device status on the controller's broker, as the controller does when a device changes. */
    public void publishStatus(String status) throws MqttException {
        MqttClient client = new MqttClient("tcp://127.0.0.1:" + mqttPort, "controller-" + mac.replace(":", ""),
                new MemoryPersistence());
        client.connect();
        client.publish(STATUS_TOPIC, status.getBytes(StandardCharsets.UTF_8), 0, false);
        client.disconnect();
        client.close();
        System.out.println("[controller] published on " + STATUS_TOPIC + ": " + status);
    }

    /** AES-GCM with the shared key: a 12-byte IV, then the cipher text and its tag, all Base64 (AESUtil's layout). */
    private static String encrypt(String text) throws GeneralSecurityException {
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array());
    }

    private static String decrypt(String text) throws GeneralSecurityException {
        byte[] message = Base64.getMimeDecoder().decode(text);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, message, 0, 12));
        return new String(cipher.doFinal(message, 12, message.length - 12), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec key() {
        return new SecretKeySpec(LOCAL_HTTP_KEY.getBytes(StandardCharsets.UTF_8), "AES");
    }
}
