// Plain stand-in for the FogCloud EasyLink SDK (io.fogcloud.sdk.easylink), not served by Maven
// Central: the real SDK broadcasts Wi-Fi credentials for a device to pick up and reports the
// device's answer. This one broadcasts them as one UDP datagram, {"ssid":...,"password":...}, to
// port DEVICE_PORT of the broadcast address (-Dsupermanager.broadcast.host, 255.255.255.255
// without it) every half second; a device in range that joins the network answers on the same
// socket with its details (JSON: mac, ip, productType, ...), handed to onSuccess. With no device
// answering a started run ends with onFailure once params.runSecond has passed; stopEasyLink ends
// it early without a result. getSSID reads the current network from WifiManager.
package io.fogcloud.sdk.easylink.api;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import io.fogcloud.sdk.easylink.helper.EasyLinkCallBack;
import io.fogcloud.sdk.easylink.helper.EasyLinkParams;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

public class EasylinkP2P {

    /** The UDP port a device in EasyLink mode listens on for the credentials. */
    public static final int DEVICE_PORT = 65130;
    private static final String TAG = "EasylinkP2P";
    private static final int CODE_TIMEOUT = 1;
    private static final int CODE_STOPPED = 0;
    private static final int CODE_FOUND = 0;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mRunEnd;

    public EasylinkP2P(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The SSID of the Wi-Fi network the phone is on, without the quotes WifiManager puts around
     * it; when the name is hidden from the app, WifiManager's "<unknown ssid>" comes back as
     * "unknown ssid".
     */
    public String getSSID() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        String ssid = wifiManager.getConnectionInfo().getSSID();
        if (ssid != null && ssid.length() >= 2
                && ((ssid.startsWith("\"") && ssid.endsWith("\"")) || (ssid.startsWith("<") && ssid.endsWith(">")))) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** Starts a run; a run still going is ended first. The callback is called on the main thread. */
    public synchronized void startEasyLink(final EasyLinkParams params, final EasyLinkCallBack callback) {
        cancelRun();
        Log.d(TAG, "startEasyLink ssid=" + params.ssid + " for " + params.runSecond + " s");
        final Runnable runEnd = new Runnable() {
            @Override
            public void run() {
                if (endRun(this)) {
                    callback.onFailure(CODE_TIMEOUT, "EasyLink: no device answered within " + params.runSecond + " s");
                }
            }
        };
        mRunEnd = runEnd;
        mHandler.postDelayed(runEnd, params.runSecond * 1000L);
        Thread sender = new Thread(new Runnable() {
            @Override
            public void run() {
                final String answer = broadcast(params, runEnd);
                if (answer != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (endRun(runEnd)) {
                                callback.onSuccess(CODE_FOUND, answer);
                            }
                        }
                    });
                }
            }
        }, "easylink");
        sender.setDaemon(true);
        sender.start();
    }

    /** Sends the credentials every half second while the run goes on; the first answer, or null. */
    private String broadcast(EasyLinkParams params, Runnable run) {
        byte[] credentials = new JSONObject(true).fluentPut("ssid", params.ssid)
                .fluentPut("password", params.password).toJSONString().getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            socket.setSoTimeout(500);
            InetAddress to = InetAddress.getByName(System.getProperty("supermanager.broadcast.host", "255.255.255.255"));
            while (isRunning(run)) {
                socket.send(new DatagramPacket(credentials, credentials.length, to, DEVICE_PORT));
                try {
                    DatagramPacket reply = new DatagramPacket(new byte[1024], 1024);
                    socket.receive(reply);
                    return new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8);
                } catch (SocketTimeoutException none) {
                    // no device has answered yet
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "EasyLink broadcast failed", e);
        }
        return null;
    }

    private synchronized boolean isRunning(Runnable run) {
        return mRunEnd == run;
    }

    /** Ends the run if it is still the current one; false when it already ended. */
    private synchronized boolean endRun(Runnable run) {
        if (mRunEnd != run) {
            return false;
        }
        cancelRun();
        return true;
    }

    /** Ends the running run, whose callback then hears nothing more, and confirms on this callback. */
    public void stopEasyLink(EasyLinkCallBack callback) {
        synchronized (this) {
            cancelRun();
        }
        Log.d(TAG, "stopEasyLink");
        callback.onSuccess(CODE_STOPPED, "EasyLink stopped");
    }

    private void cancelRun() {
        if (mRunEnd != null) {
            mHandler.removeCallbacks(mRunEnd);
            mRunEnd = null;
        }
    }
}
