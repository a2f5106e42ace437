/*
 * Singleton that searches the local network over SSDP for a controller whose MAC matches a target
 * address. `startSSDPSearch` stores the callback and target, then starts an RxJava interval that
 * fires at once and every 15 s, unless one is already running. On each tick, a local MQTT state of
 * "1" stops everything, while "0" takes a multicast lock and starts a thread that sends an
 * M-SEARCH and reads replies. That thread stops on a reply whose USN matches the target, or when
 * `isSSDPStart` is cleared. On a match the callback receives the parsed bean, and `stopSsdp`
 * disposes the timer, closes the socket and releases the lock.
 */
package com.ao.supermanager.localNetWorking;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.ao.supermanager.base.MyApplication;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * ssdp协议管理类
 */
public class AOSSDPManager {

    private String TAG = "AOSSDPManager";
    private Disposable mDisposable;
    private static AOSSDPManager instance;
    private WifiManager.MulticastLock multicastLock;
    /**
     * Period of the search timer in seconds; the first tick fires with no delay.
     */
    private static  int SSDP_SCAN_INTERVAL = 15;
    /**
     * Loop condition of the receive loop in `SendMSearchMessage`; `stopSsdp` clears it.
     */
    private boolean isSSDPStart = false;
    private SSDPSocket socket;
    private boolean isSearching = false;
    private long startSearchTime = 0;

    /**
     * True while the interval subscription exists, so a further `startSSDPSearch` call does not
     * start a second timer.
     */
    private boolean isOnTimingSsdp = false;
    /**
     * Holds the most recently parsed reply; it is kept across ticks and read again after the
     * receive loop ends.
     */
    CentralControllerBean centralControllerBean;//临时存储的中控

    private List<CentralControllerBean> centralControllerBeanList = new ArrayList<>();//发现的中控列表

    private String targetMacAddr = "";

    public List<CentralControllerBean> getCentralControllerBeanList() {
        return centralControllerBeanList;
    }

    /**
     * Lazily created singleton; `synchronized` keeps two threads from each building an instance.
     */
    public static synchronized AOSSDPManager getInstance() {
        if (instance == null) {
            instance = new AOSSDPManager();
        }
        return instance;
    }

    /**
     * When a timer is already running, a call only replaces the callback and target. Running loops
     * read both fields on each comparison, so they pick up the new values.
     */
    public void startSSDPSearch(SSDPCallBack ssdpCallBack, String targetMacAddr) {
        this.ssdpCallBack = ssdpCallBack;
        this.targetMacAddr = targetMacAddr;
        if (!isOnTimingSsdp) {
            ssdpIntervalSearch();
        }
    }

    private void stopDisposable() {
        isOnTimingSsdp = false;
        if (null != mDisposable && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    /**
     * 扫描计时器
     */
    private void ssdpIntervalSearch() {
        Log.e(TAG, "启动ssdpIntervalSearch");
        isOnTimingSsdp = true;
        mDisposable = Observable.interval(0, SSDP_SCAN_INTERVAL, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Log.e(TAG, "ssdpIntervalSearch aLong" + aLong);

                        // A state other than "1" or "0" makes the tick do nothing.
                        if (LocalNetData.getInstance().getLocalMqttConnState().equals("1")) {
                            stopSsdp();
                        } else if (LocalNetData.getInstance().getLocalMqttConnState().equals("0")) {
                            // The same lock object is acquired on every tick.
                            // stopSsdp releases it.
                            acquireMultiLock();
                            isSSDPStart = true;
                            // A new worker thread is started on every tick. Its
                            // `SendMSearchMessage` closes any socket left by an earlier tick
                            // before it opens its own.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    SendMSearchMessage();
                                }
                            }).start();
                        }
                    }
                });
    }


    private void acquireMultiLock() {
        WifiManager manager = (WifiManager) MyApplication.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (multicastLock == null) {
            multicastLock = manager.createMulticastLock("multicastLock");
            // With reference counting off, the acquire repeated on every tick needs only the
            // single release in `stopSsdp`.
            multicastLock.setReferenceCounted(false);
        }
        multicastLock.acquire();
    }

    private void releaseMultiLock() {
        // Releases only when the lock exists and is held, so calling `stopSsdp` before any tick is
        // harmless.
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
        }
    }


    /**
     * 停止SSDP搜索
     */
    public void stopSsdp() {
        // Disposes the timer first so no new tick starts, then clears the loop flag, closes the
        // socket and drops the lock.
        stopDisposable();
        isSSDPStart = false;
        if (null != socket)
            socket.close();
        releaseMultiLock();
    }


    /**
     * 发送SSDP发现包，开始搜索附近中控
     */
    private void SendMSearchMessage() {
        Log.e(TAG, "SendMSearchMessage");
        SSDPSearchMsg ssdpSearchMsg = new SSDPSearchMsg("aosmith:edge:web:golang:service");

        try {
            if (null != socket)
                socket.close();
            socket = new SSDPSocket();

            socket.send(ssdpSearchMsg.toString());
            Log.e(TAG, "要发送的消息为：" + ssdpSearchMsg.toString());

            while (isSSDPStart) {
                DatagramPacket receivePacket = socket.receive(); //接收消息
                // The whole receive buffer is decoded, and `trim` removes padding bytes at or
                // below a space, including trailing zeros after the payload.
                String data = new String(receivePacket.getData()).trim();
                String deviceIp = receivePacket.getAddress().toString().trim();
                Log.e(TAG, "接收到的消息为：" + "\n" + data + "\n" + "来源IP地址：" + deviceIp);
                // Only replies that carry the service type and all three of the USN, LOCATION and
                // SERVER markers are parsed; anything else is skipped.
                if (data == null || "".equals(data) || !data.contains("aosmith:edge:web:golang:service") || !data.contains("USN:") || !data.contains("LOCATION:") || !data.contains("SERVER:")) {
                    continue;
                } //过滤其他设备发过来的消息

                centralControllerBean = udpDataAnalysis(data);

                // MAC comparison ignores case, so "AA:BB…" matches "aa:bb…". Replies from other
                // controllers keep the loop reading.
                if (centralControllerBean != null && centralControllerBean.getMac().equalsIgnoreCase(targetMacAddr)) {
                    Log.e(TAG, "centralControllerBean equalsIgnoreCase:" + centralControllerBean.getMac());

                    break;
                } else {
                    continue;
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Reached after a match, after the loop flag is cleared, or after an `IOException`. The
        // callback fires only if the last parsed bean matches the target.
        if (ssdpCallBack != null) {
            if (centralControllerBean != null && centralControllerBean.getMac() != null) {

                Log.e(TAG, "ssdpCallBack != null centralControllerBean" + centralControllerBean.getMac());

                if (centralControllerBean.getMac().equalsIgnoreCase(targetMacAddr)) {
                    ssdpCallBack.onResult(centralControllerBean);
                    stopSsdp();
                }

            }
        }

        centralControllerBeanList.clear();
    }


    private boolean isSearch() {
        Log.e(TAG, "------------ssdp正在查询中isSearch--------------");
        // True while the searching flag is set or within 10000 ms of `startSearchTime`. `Math.abs`
        // makes the check work whichever of the two times is larger.
        return isSearching || Math.abs(startSearchTime - System.currentTimeMillis()) < 10000;
    }


    private SSDPCallBack ssdpCallBack;

    public void registerSSdpCallBack(SSDPCallBack ssdpCallBack) {
        this.ssdpCallBack = ssdpCallBack;
    }

    public void unRegisterSSdpCallBack() {
        this.ssdpCallBack = null;
    }


    private void getIpLocation(String data) {
        data = data.trim();
        String newLocation;
        int usnStart = data.indexOf("USN:");
        int locationIndex = data.indexOf("LOCATION:");
        int serverIndex = data.indexOf("SERVER:");
        if (usnStart < 0 || locationIndex < 0 || serverIndex < 0) {
            return;
        }
        // The offset 4 is the length of "USN:" and the extra 1 skips the character after the
        // colon.
        int usnIndex = usnStart + 4 + 1;
        if (usnIndex > locationIndex || locationIndex + 9 + 1 > serverIndex) {
            return;
        }
        String usn = data.substring(usnIndex, locationIndex).trim();

        newLocation = data.substring(locationIndex + 9 + 1, serverIndex).trim();

    }

    private String onlyGetIP(String IP) {
        if (IP.contains("http://") && IP.contains(":8888")) {
            IP = IP.substring(7, IP.indexOf(":8888"));
            return IP;
        } else {
            return null;
        }
    }


    private boolean checkIpenable(String ip) {

        boolean isReach = false;
        try {
            // Waits up to 3000 ms for a reply; any exception counts as unreachable.
            isReach = InetAddress.getByName(ip).isReachable(3 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isReach;
    }

    /**
     * 解析SSDP响应，生成中控信息，USN为空时返回null
     */
    private CentralControllerBean udpDataAnalysis(String data) {
        // Expects the markers in the order USN, LOCATION, SERVER, CACHE-CONTROL, and returns null
        // if any is missing or out of order. Each value starts one character past its marker:
        // usnStart+5, locationIndex+10 and serverIndex+8. For example, with "USN:" at 0 and
        // "LOCATION:" at 23, the MAC is substring(5, 23) trimmed.
        data = data.trim();
        String newLocation;
        int usnStart = data.indexOf("USN:");
        int locationIndex = data.indexOf("LOCATION:");
        int serverIndex = data.indexOf("SERVER:");
        int server2Index = data.indexOf("CACHE-CONTROL:");
        if (usnStart < 0 || locationIndex < 0 || serverIndex < 0 || server2Index < 0) {
            return null;
        }
        int usnIndex = usnStart + 4 + 1;
        if (usnIndex > locationIndex || locationIndex + 9 + 1 > serverIndex || serverIndex + 7 + 1 > server2Index) {
            return null;
        }
        // USN字段为中控MAC地址
        String usn = data.substring(usnIndex, locationIndex).trim();
        if ("".equals(usn) || usn == null) {
            return null;
        }
        CentralControllerBean centralControllerBean = new CentralControllerBean();
        centralControllerBean.setMac(usn);

        newLocation = data.substring(locationIndex + 9 + 1, serverIndex).trim();
        centralControllerBean.setHttpLocation(newLocation);
        Log.e("SSDP newLocation", newLocation);
        // Stores the location under the key "LOCATION:" on every successful parse, including
        // replies whose MAC does not match the target.
        LocalsPUtils.getInstance().put("LOCATION:", newLocation);

        // The SERVER section is taken as the MQTT location.
        String newMQLocation = data.substring(serverIndex + 7 + 1, server2Index).trim();
        centralControllerBean.setMqttLocation(newMQLocation);
        MacAdress.getMacAddress();
        return centralControllerBean;
    }

    private boolean isValidMacAddress(String macAddress) {
        // Accepts six hex pairs separated by ':' or '-', for example "AA:bb:01:23:45:67";
        // separators may be mixed within one address.
        String pattern = "^([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})$";
        return macAddress.matches(pattern);
    }

    /**
     * Called on the worker thread that runs `SendMSearchMessage`, not on the main thread.
     */
    public interface SSDPCallBack {
        public void onResult(CentralControllerBean ssdpMessage);
    }

    public boolean isOnTimingSsdp() {
        return isOnTimingSsdp;
    }

    public void setOnTimingSsdp(boolean onTimingSsdp) {
        isOnTimingSsdp = onTimingSsdp;
    }

    public boolean isSSDPStart() {
        return isSSDPStart;
    }

    /**
     * Setting this to false ends the receive loop once its current `receive` call returns.
     */
    public void setSSDPStart(boolean SSDPStart) {
        isSSDPStart = SSDPStart;
    }

}
