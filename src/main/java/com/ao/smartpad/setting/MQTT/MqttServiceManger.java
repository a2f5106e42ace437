/*
 * Keeps one MQTT client to the local hub and reports its events to a single listener.
 * configureMQTT parses and stores the connection fields, drops any old client, builds a new one
 * and calls connect. connect rebuilds the options and token on each attempt, so configureMQTT must
 * run before connect, reconnects or subscribeMQTTWithTopic can do anything. Paho's background
 * callbacks are posted to mainHandler, which then checks the client against mqttClient so it can
 * ignore events from a replaced or disconnected client. reconnectCount is shared by
 * scheduleReconnect, reconnectRunnable and the connect result handlers.
 */
package com.ao.smartpad.setting.MQTT;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ao.smartpad.start.viewmodel.MqttConnectEvent;
import com.ao.supermanager.localNetWorking.AOConstants;
import com.ao.supermanager.localNetWorking.LocalsPUtils;
import com.ao.supermanager.localNetWorking.MQTTUtils;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;

/**
 * 局域网(中控)MQTT连接管理。
 * 连接串形如 HostName=主机[:端口];DeviceId=设备id;SharedAccessKey=共享访问密钥，
 * 以设备id作clientId，用户名为 主机/设备id/?api-version=...，密码为MQTTUtils生成的SAS令牌。
 * 连接意外断开后自动重连，最多MAX_RECONNECT_COUNT次；所有回调都在主线程执行。
 */
public class MqttServiceManger {

    private static final String TAG = "MqttServiceManger";
    /**
     * Added only when the host text has no colon of its own.
     */
    private static final int DEFAULT_PORT = 1883;
    private static final String API_VERSION = "2018-06-30";
    /**
     * Trace: connection lost, count 1, retry fails, count 2, then 3, then 4. The failure at 4 is
     * not below this limit, so the count resets and mqtt_connectFail fires after four attempts in
     * all.
     */
    private static final int MAX_RECONNECT_COUNT = 4;
    /**
     * Milliseconds, passed to postDelayed before each reconnect attempt.
     */
    private static final long RECONNECT_DELAY = 5000;

    /**
     * Values of Message.what passed to the listener; each names the kind of obj carried.
     */
    private static final int MSG_CONNECT_SUCCESS = 1;
    private static final int MSG_CONNECT_FAIL = 2;
    private static final int MSG_RECEIVED = 3;

    /**
     * Created lazily inside the class-locked getInstance.
     */
    private static MqttServiceManger instance;

    /**
     * Paho calls back on its own threads, so every callback body is posted here before it touches
     * fields or the listener.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The current client, or null after disconnect. Callbacks compare their own client to this by
     * identity to tell whether they are stale.
     */
    private MqttAsyncClient mqttClient;
    private MqttMessageCallback callback;
    /**
     * Filled by configureMQTT and read again by connect on every attempt, including reconnects.
     */
    private String hostName = "";
    private String deviceId = "";
    private String accessKey = "";
    /**
     * Zero means no reconnect is in progress. scheduleReconnect raises it; success, the final
     * failure, configureMQTT and disconnect set it back to 0.
     */
    private int reconnectCount = 0;

    /**
     * A single shared instance, so disconnect's removeCallbacks can cancel a pending retry.
     */
    private final Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e(TAG, "reconnect " + reconnectCount);
            if (callback != null) {
                callback.mqtt_reconnectStart(reconnectCount);
            }
            // Reads mqttClient when it runs and reuses the same client object instead of building
            // a new one.
            connect(mqttClient);
        }
    };

    /**
     * Lazily creates the shared instance under the class lock.
     */
    public static synchronized MqttServiceManger getInstance() {
        if (instance == null) {
            instance = new MqttServiceManger();
        }
        return instance;
    }

    /**
     * Holds one listener; a new call replaces the old one. Each use checks it for null, so null
     * silences all events.
     */
    public void setCallBackListener(MqttMessageCallback callback) {
        this.callback = callback;
    }

    /**
     * 解析连接串并保存到本地，然后断开旧连接、建立新连接。连接结果通过回调通知。
     */
    public void configureMQTT(String connStr) {
        // Cleared first so a key missing from the new string ends up empty rather than keeping the
        // previous value.
        hostName = "";
        deviceId = "";
        accessKey = "";
        // Each part is split at its first '=', so the value may contain '='. For example
        // "SharedAccessKey=ab=" gives the value "ab=". Parts without '=' and unknown keys are
        // skipped, and a repeated key keeps its last value.
        for (String part : connStr.split(";")) {
            int index = part.indexOf('=');
            if (index < 0) {
                continue;
            }
            String key = part.substring(0, index).trim();
            String value = part.substring(index + 1).trim();
            if ("HostName".equals(key)) {
                hostName = value;
            } else if ("DeviceId".equals(key)) {
                deviceId = value;
            } else if ("SharedAccessKey".equals(key)) {
                accessKey = value;
            }
        }
        // Stored before connecting, whether or not the connection later succeeds.
        LocalsPUtils.getInstance().put(AOConstants.MQTT_CONNECT_STR, connStr);
        LocalsPUtils.getInstance().put(AOConstants.MQTT_HOST_NAME, hostName);
        LocalsPUtils.getInstance().put(AOConstants.MQTT_DEVICESID, deviceId);
        LocalsPUtils.getInstance().put(AOConstants.MQTT_ACCESS_KEY, accessKey);

        // Sets mqttClient to null first, so late events from the old client fail the identity
        // checks.
        disconnect();
        reconnectCount = 0;
        String serverUri = "tcp://" + hostName + (hostName.contains(":") ? "" : ":" + DEFAULT_PORT);
        Log.e(TAG, "configureMQTT " + serverUri + " clientId=" + deviceId);
        try {
            // MemoryPersistence keeps in-flight message state in memory only.
            MqttAsyncClient client = new MqttAsyncClient(serverUri, deviceId, new MemoryPersistence());
            client.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    Log.e(TAG, "connectionLost", cause);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Ignores loss reported by a client that is no longer current, so
                            // nothing is reported and no reconnect is scheduled.
                            if (client != mqttClient) {
                                return;
                            }
                            EventBus.getDefault().post(new MqttConnectEvent(false));
                            if (callback != null) {
                                callback.mqtt_connectionLost();
                            }
                            // Starts the retry cycle at count 1.
                            scheduleReconnect();
                        }
                    });
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    // Decoded as UTF-8 on Paho's thread before posting, so only the String crosses
                    // to the main looper.
                    String payload = new String(message.getPayload(), StandardCharsets.UTF_8);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (client == mqttClient && callback != null) {
                                // The topic is passed directly; the Message carries MSG_RECEIVED
                                // and the payload String.
                                callback.mqtt_receivedSubscribeMessage(topic, obtainMessage(MSG_RECEIVED, payload));
                            }
                        }
                    });
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (client == mqttClient && callback != null) {
                                callback.mqtt_deliveryComplete(token);
                            }
                        }
                    });
                }
            });
            // Set before connect so the result handlers find this client current.
            mqttClient = client;
            connect(client);
        } catch (MqttException e) {
            Log.e(TAG, "configureMQTT", e);
            // The constructor threw, so mqttClient stays null (disconnect above already cleared
            // it) and the listener gets a connect failure.
            postConnectFail(e);
        }
    }

    private void connect(MqttAsyncClient client) {
        MqttConnectOptions options = new MqttConnectOptions();
        // Under MQTT clean-session rules the broker keeps no earlier subscriptions, so callers
        // must subscribe again after each mqtt_connectSuccess.
        options.setCleanSession(true);
        // Both values are in seconds: 10 for the connect timeout and 60 for keep-alive.
        options.setConnectionTimeout(10);
        options.setKeepAliveInterval(60);
        // The port is removed for the user name and token resource, so "hub.local:8883" becomes
        // "hub.local".
        String host = hostName.split(":")[0];
        options.setUserName(host + "/" + deviceId + "/?api-version=" + API_VERSION);
        // 令牌一小时有效，每次连接重新生成；密钥不是合法Base64时生成失败，不带密码连接
        String sasToken = MQTTUtils.generateSasToken(host + "/devices/" + deviceId, accessKey);
        if (sasToken != null) {
            options.setPassword(sasToken.toCharArray());
        }
        try {
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (client != mqttClient) {
                                // 连接过程中已被主动断开或换了新连接，关闭这个迟到的连接
                                disconnectClient(client);
                                return;
                            }
                            // A success ends any retry cycle, so a later loss starts again from 1.
                            reconnectCount = 0;
                            // EventBus subscribers get the connected state along with the
                            // listener.
                            EventBus.getDefault().post(new MqttConnectEvent(true));
                            if (callback != null) {
                                // obj is the URI the client actually connected to.
                                callback.mqtt_connectSuccess(obtainMessage(MSG_CONNECT_SUCCESS, client.getServerURI()));
                            }
                        }
                    });
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.e(TAG, "connect onFailure", exception);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (client != mqttClient) {
                                // A failed attempt by a stale client has nothing to disconnect, so
                                // the client is only closed.
                                close(client);
                                return;
                            }
                            // 重连中失败则继续重连，次数用完或首次连接失败则通知连接失败
                            if (reconnectCount > 0 && reconnectCount < MAX_RECONNECT_COUNT) {
                                scheduleReconnect();
                            } else {
                                // Reset so the next loss or configure starts a fresh cycle.
                                reconnectCount = 0;
                                if (callback != null) {
                                    callback.mqtt_connectFail(obtainMessage(MSG_CONNECT_FAIL, String.valueOf(exception)));
                                }
                            }
                        }
                    });
                }
            });
        } catch (MqttException e) {
            // A synchronous throw goes to mqtt_connectFail; no further reconnect is scheduled from
            // this path.
            Log.e(TAG, "connect", e);
            postConnectFail(e);
        }
    }

    private void scheduleReconnect() {
        // Raised before posting, so reconnectRunnable reports the attempt number, 1 on the first
        // retry.
        reconnectCount++;
        mainHandler.postDelayed(reconnectRunnable, RECONNECT_DELAY);
    }

    /**
     * Posted to the main looper like the other events. Unlike connection events, it is not checked
     * against mqttClient.
     */
    private void postConnectFail(Throwable e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.mqtt_connectFail(obtainMessage(MSG_CONNECT_FAIL, String.valueOf(e)));
                }
            }
        });
    }

    /**
     * 订阅主题，结果通过mqtt_subscribeSuccess/mqtt_subscribeFailure通知，失败时errorMsg为主题
     */
    public void subscribeMQTTWithTopic(String topic, int qos) {
        // Works on a snapshot of the current client. Before configureMQTT or after disconnect the
        // call returns without any callback.
        MqttAsyncClient client = mqttClient;
        if (client == null) {
            return;
        }
        try {
            client.subscribe(topic, qos, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Subscribe results are not filtered by client identity, so a result
                            // can arrive after the client was replaced.
                            if (callback != null) {
                                callback.mqtt_subscribeSuccess(topic);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.mqtt_subscribeFailure(topic, exception);
                            }
                        }
                    });
                }
            });
        } catch (MqttException e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.mqtt_subscribeFailure(topic, e);
                    }
                }
            });
        }
    }

    /**
     * 主动断开：停止重连并关闭当前连接，之后不再回调这个连接的事件。没有连接时什么也不做。
     */
    public void disconnect() {
        // Cancels a pending retry before the client is dropped, so reconnectRunnable cannot fire
        // on a null client.
        mainHandler.removeCallbacks(reconnectRunnable);
        reconnectCount = 0;
        MqttAsyncClient client = mqttClient;
        if (client == null) {
            return;
        }
        // Cleared before disconnecting, so any in-flight callbacks from this client are ignored
        // and a late connect success closes its client.
        mqttClient = null;
        disconnectClient(client);
    }

    private void disconnectClient(MqttAsyncClient client) {
        try {
            // Disconnects with a zero quiesce timeout, and closes the client on both success and
            // failure so it releases its resources.
            client.disconnect(0, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    close(client);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    close(client);
                }
            });
        } catch (MqttException e) {
            // 未连接(或正在连接)时无法断开，直接关闭
            close(client);
        }
    }

    /**
     * Close errors are only logged, because the client is already discarded.
     */
    private void close(MqttAsyncClient client) {
        try {
            client.close();
        } catch (MqttException e) {
            Log.e(TAG, "close", e);
        }
    }

    /**
     * 回调给外部的消息，obj为内容：连接成功时是服务器地址，连接失败时是错误信息，收到订阅消息时是消息内容
     */
    private static Message obtainMessage(int what, Object obj) {
        // Takes a pooled Message; what is one of the MSG_ codes and obj is a String.
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        return message;
    }

    /**
     * Every method is called on the main looper, because all callers invoke it from mainHandler
     * posts.
     */
    public interface MqttMessageCallback {
        void mqtt_subscribeFailure(String errorMsg, Throwable throwable);

        void mqtt_subscribeSuccess(String s);

        void mqtt_reconnectStart(int reconnectCount);

        void mqtt_deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken);

        void mqtt_receivedSubscribeMessage(String topic, Message message);

        void mqtt_connectFail(Message message);

        void mqtt_connectSuccess(Message message);

        void mqtt_connectionLost();
    }
}
