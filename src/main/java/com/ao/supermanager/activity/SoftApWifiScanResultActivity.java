/*
 * Walks the user through joining a device's own Wi-Fi hotspot, then opens AOSoftApActivity with
 * the home network name and password this screen received. onCreate reads the ssid and pwd extras,
 * listens for Wi-Fi broadcasts and turns Wi-Fi on. After a one-second pause it starts a scan and a
 * 60-second timeout. Each scan-results broadcast keeps the SSIDs that fit the product rule stored
 * in SpUtils and shows them in the list; if none fits, another scan starts five seconds later,
 * until a match cancels the timeout or the timeout shows the failure view. Tapping connect joins
 * the chosen hotspot through the helper below SDK 29, or through a system network request from 29
 * on. A connected broadcast, a delayed SSID check or the SOFT_AP_TCP_SUCCESS event then hands off
 * or closes the screen.
 */
package com.ao.supermanager.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PatternMatcher;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.AOSoftApActivity;
import com.ao.supermanager.adapter.SoftApWifiScanAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.wifiResult;
import com.ao.supermanager.utils.AOConnectWiFiManager;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.SpaceItemDecoration;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.data.BleDevice;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("Registered")
public class SoftApWifiScanResultActivity extends BaseActivity {
    /**
     * Message code that the timeout task posts to mHandler; on receipt the dialog is dismissed and
     * the failure view replaces the list.
     */
    private static final int OUT_TIME_STATE = 5;
    /**
     * 一分钟
     */
    private static final int ALL_OUT_TIME = 60000;
    /**
     * Pause in milliseconds before the receiver starts another scan after a scan with no matching
     * SSID.
     */
    private static int WIFI_SCAN_FREQUENCY = 5000;
    /**
     * Substring that marks a device hotspot SSID. It is checked on the connected broadcast and on
     * connect taps, and it is the filter when no product type is stored.
     */
    private static final String NET_TAG = "AOSMITH";
    private RelativeLayout rl_left;
    private TextView mTextViewTitle;
    private List<BleDevice> bleDeviceList = new ArrayList<>();
    private String wifi_ssid = "";
    private String password = "";
    private String mac = "";
    private String productSeries = "";
    private String power = "";
    private String smallName = "";
    /**
     * Set to true on the first matching SSID. From then on, scan-results broadcasts are ignored
     * and no further rescans are queued. Nothing here sets it back to false.
     */
    private boolean isAppearAONet = false;
    private String AONetName = "";
    /**
     * Set to true when a connected broadcast reports an SSID containing NET_TAG. It keeps
     * AOSoftApActivity from being started twice by that broadcast, it stops the two tag-specific
     * scan filters from adding entries, and it lets the delayed legacy check hand off.
     */
    private boolean isAOHotSpotComLocked = false;
    /**
     * Snapshot of the current scan's results, rebuilt on every scan broadcast. The loop below
     * compares against it while entries are removed from wifiList.
     */
    private ArrayList<ScanResult> wifiListCopy;
    List<ScanResult> wifiList = new ArrayList<>();
    /**
     * Backs the adapter. Matching SSIDs are only ever appended here, and connect taps index into
     * it by adapter position.
     */
    List<wifiResult> wifiResults = new ArrayList<>();
    RecyclerView rv;
    SoftApWifiScanAdapter adapter;
    WifiManager mWifiManager;
    private Button rescan;
    //Android Q病态版本对应的
    ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Set only by connectAoHotPortOverQ. Together with networkCallback it marks a pending network
     * request, which onEvent or onDestroy must release.
     */
    ConnectivityManager connectivityManager;
    private WifiInfo wifiInfo;
    private TextView tv_scan_tip;
    private NestedScrollView nestview;
    private RelativeLayout rl_no_result;
    /**
     * Reports the current SSID for all hotspot checks and performs the pre-SDK-29 addNetWork join.
     */
    private AOConnectWiFiManager mAOConnectWiFi;
    /**
     * The latest timeout task, kept so that a match or onDestroy can cancel it before it fires.
     */
    private TimerTask overAllTask;
    /**
     * A single Timer shared by every scan cycle. onDestroy cancels it, after which nothing may be
     * scheduled on it.
     */
    private final Timer overAllTimer = new Timer();

    /**
     * Written from the addNetWork result or from the network request callbacks; read only by the
     * delayed legacy check after a connect tap.
     */
    boolean isConnectSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views. initListener and initRecycleView
        // then use the rescan, rl_left and rv references that initView stores, so this order must
        // hold.
        setContentView(R.layout.activity_soft_ap_wifi_scan_result);
        QMUIStatusBarHelper.translucent(this);
        EventBus.getDefault().register(this);
        initData();
        initView();
        initListener();
        initRecycleView();
        allowMulticast();
        //make sure wifi is open.
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The helper is created before the receiver is registered because the connected-broadcast
        // branch calls it for the SSID.
        mAOConnectWiFi = new AOConnectWiFiManager(SoftApWifiScanResultActivity.this);
        wifiInfo = mAOConnectWiFi.getWifiInfo();

        // The receiver is registered before Wi-Fi is enabled and before the first scan, so the
        // first scan-results broadcast cannot be missed.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        registerReceiver(mWifiBroadcastReceiver, filter);

        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
        // The dialog stays up until a match, the timeout, onUnavailable or the delayed connect
        // check dismisses it.
        tipDialog.show();
        // The pause runs on a worker thread so the main thread is not blocked. The timeout task
        // later reaches the UI only through mHandler.
        new Thread(() -> {
            try {
                Thread.sleep(1000);
                //开启60秒计时进入失败策略
                startOverAllTimer();
                //自动开启Wi-Fi搜索
                mWifiManager.startScan();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Sets up the list over wifiResults; the receiver mutates wifiResults and then calls
     * notifyDataSetChanged.
     */
    private void initRecycleView() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(SoftApWifiScanResultActivity.this);
        //设置布局管理器
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);


        adapter = new SoftApWifiScanAdapter(R.layout.activity_ble_scan_list_item, wifiResults);
        // The check means that calling this again cannot stack a second 12dp spacing decoration.
        if (rv.getItemDecorationCount() == 0) {
            //设置Item之间的间隔样式
            rv.addItemDecoration(new SpaceItemDecoration(QMUIDisplayHelper.dp2px(SoftApWifiScanResultActivity.this, 12), 1));
        }
        rv.setLayoutManager(mLinearLayoutManager);
        rv.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Debounces repeated taps so that a double tap cannot start two connection
                // attempts.
                if (Util.isFastClick2()) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.btn_connect:
                        tipDialog.show();
                        // From SDK 29 the hotspot is requested through ConnectivityManager. Below
                        // 29, the helper adds the network and the result is checked three seconds
                        // later.
                        if (Build.VERSION.SDK_INT >= 29) {
                            String AOSsid = mAOConnectWiFi.getSSID(SoftApWifiScanResultActivity.this);
                            // If the device is already on a NET_TAG network, this hands off at
                            // once and leaves this screen open. The network request, if one was
                            // made, is released later by onEvent or onDestroy.
                            if (AOSsid.contains(NET_TAG)) {
                                tipDialog.dismiss();
                                Intent intent = new Intent(SoftApWifiScanResultActivity.this, AOSoftApActivity.class);
                                intent.putExtra("ssid", wifi_ssid);
                                intent.putExtra("pwd", password);
                                startActivity(intent);
                                return;
                            } else {
                                ToastUtil.show("请去Wi-Fi列表手动连接AOSMITH开头的热点");
                                // The request prompts the user through the system. The dialog
                                // stays up until onUnavailable, or until the connected broadcast
                                // moves on.
                                connectAoHotPortOverQ(wifiResults.get(position).getWifiName());
                            }
                        } else {
                            // Joins the tapped hotspot with no password. The returned flag is used
                            // only in the delayed check below.
                            isConnectSuccess = mAOConnectWiFi.addNetWork(wifiResults.get(position).getWifiName(), "", 0);
                            Log.e(TAG, "连接 AOSMITH 是否成功" + isConnectSuccess);
                            // The Handler is created on the main thread here, so the check runs
                            // there and may touch the dialog and start activities.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The connected broadcast may already have gone on and
                                    // finished this screen, or the user left it.
                                    if (isFinishing()) {
                                        return;
                                    }
                                    // There are three outcomes. If the current SSID contains
                                    // NET_TAG, it hands off and finishes. If addNetWork succeeded
                                    // and the connected broadcast already locked the hotspot, it
                                    // does the same. Otherwise it toasts and opens system Wi-Fi
                                    // settings, and this screen stays open.
                                    String ssid = mAOConnectWiFi.getSSID(SoftApWifiScanResultActivity.this);
                                    if (ssid.contains(NET_TAG)) {
                                        tipDialog.dismiss();
                                        Intent intent = new Intent(SoftApWifiScanResultActivity.this, AOSoftApActivity.class);
                                        intent.putExtra("ssid", wifi_ssid);
                                        intent.putExtra("pwd", password);
                                        startActivity(intent);
                                        finish();
                                    } else if (isConnectSuccess && isAOHotSpotComLocked) {
                                        tipDialog.dismiss();
                                        Intent intent = new Intent(SoftApWifiScanResultActivity.this, AOSoftApActivity.class);
                                        intent.putExtra("ssid", wifi_ssid);
                                        intent.putExtra("pwd", password);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        tipDialog.dismiss();
                                        ToastUtil.show("连接失败,请到Wi-Fi列表界面手动连接AOSMITH开头的热点");
                                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                        startActivity(intent);
                                    }
                                }
                            }, 3000);
                        }
                        break;
                }
            }
        });

    }

    private void initView() {
        // The views must be looked up after setContentView. Later clicks and broadcasts rely on
        // these references being non-null.
        rl_left = findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.device_connecting));
        rv = findViewById(R.id.rv);
        nestview = findViewById(R.id.nestview);
        rl_no_result = findViewById(R.id.rl_no_result);
        rescan = findViewById(R.id.rescan);
        tv_scan_tip = findViewById(R.id.tv_scan_tip);
        setStatusHeight();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // The same debounce as the list taps, so that one rescan tap starts only one scan thread
        // and one timeout.
        if (Util.isFastClick2()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rescan:
                // A rescan restores the list view and runs the same one-second delay, timeout and
                // scan as onCreate. Earlier entries in wifiResults are kept.
                setScanView();
                tipDialog.show();
                //自动开启Wi-Fi搜索
                new Thread(() -> {
                    try {
                        Thread.sleep(1000);
                        // Each rescan schedules a fresh 60-second deadline on the shared timer.
                        // For example, a tap gives a failure view about 61 seconds later, unless a
                        // match cancels it.
                        startOverAllTimer();
                        mWifiManager.startScan();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }).start();
                break;

            case R.id.rl_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sizes the placeholder view to statusheight so that the content sits below the translucent
     * status bar set up in onCreate. The cast requires v_statusBar's parent to be a LinearLayout.
     */
    private void setStatusHeight() {
        findViewById(R.id.tv_right).setVisibility(View.GONE);
        View view = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = statusheight;
        view.setLayoutParams(layoutParams);
    }

    private void initListener() {
        rescan.setOnClickListener(this);
        rl_left.setOnClickListener(this);
    }

    private void initData() {
        // Missing extras leave null here. The values are passed unchanged to AOSoftApActivity.
        if (getIntent() != null) {
            wifi_ssid = getIntent().getStringExtra("ssid");
            password = getIntent().getStringExtra("pwd");
        }
    }

    /**
     * 接收到AO热点连接成功
     *
     * @param carrier
     */
    @SuppressLint("NewApi")
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusCarrier carrier) {
        // The event is delivered on the main thread with priority 100. Any other event type is
        // ignored.
        switch (carrier.getEventType()) {
            case "SOFT_AP_TCP_SUCCESS":
                Log.e(TAG, "SOFT_AP_TCP_SUCCESS");
                // 仅在通过 connectAoHotPortOverQ 请求过网络时才有回调可注销
                if (connectivityManager != null && networkCallback != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Unbinding first returns the process's traffic to the system default
                        // network.
                        connectivityManager.bindProcessToNetwork(null);
                    }
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                    // Clearing the field makes onDestroy skip a second unregister of the same
                    // callback.
                    networkCallback = null;
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the lock, receiver, timer and EventBus registration taken in onCreate. The
        // network callback is released in onEvent on success, or here when the screen is left
        // before it.
        realseMultiLock();
        if (connectivityManager != null && networkCallback != null) {
            // Also undoes the process binding made in onAvailable, in case this screen is left
            // before the success event arrives.
            connectivityManager.bindProcessToNetwork(null);
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
        unregisterReceiver(mWifiBroadcastReceiver);
        stopOverAllTask();
        // The pending task is cancelled first, then the timer thread itself is stopped.
        overAllTimer.cancel();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The Handler is built when the activity is constructed on the main thread, so handleMessage
     * can update views. The Timer thread posts here instead of touching views itself.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case OUT_TIME_STATE:
                    tipDialog.dismiss();
                    // After the failure view is shown, the rescan button is the only way to start
                    // a new cycle with a new deadline.
                    setScanFailView();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 显示搜索控件
     */
    private void setScanView() {
        rl_no_result.setVisibility(View.GONE);
        nestview.setVisibility(View.VISIBLE);
    }

    /**
     * 显示搜索失败控件
     */
    private void setScanFailView() {
        rl_no_result.setVisibility(View.VISIBLE);
        nestview.setVisibility(View.GONE);
    }

    /**
     * Acquired in onCreate and released in onDestroy.
     */
    private WifiManager.MulticastLock multicastLock;

    /**
     * 允许组播
     */
    private void allowMulticast() {
        // The lock is held for the whole lifetime of the screen.
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        multicastLock = wifiManager.createMulticastLock("multicast.test");
        multicastLock.acquire();
    }

    /**
     * 释放接收锁
     */
    private void realseMultiLock() {
        // The isHeld check means only a lock that is still held gets released.
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
        }
    }

    private void stopOverAllTask() {
        // Only cancels the pending task; the shared Timer stays usable for a later rescan.
        if (overAllTask != null) {
            overAllTask.cancel();
        }
    }

    private void startOverAllTimer() {
        // Each call builds a new task and overwrites overAllTask with it. It fires once,
        // ALL_OUT_TIME milliseconds later.
        overAllTask = new TimerTask() {
            public void run() {
                mHandler.sendEmptyMessage(OUT_TIME_STATE);
            }
        };
        overAllTimer.schedule(overAllTask, ALL_OUT_TIME);
    }

    /**
     * onReceive runs on the main thread, so it may update wifiResults, the adapter and the dialog
     * directly.
     */
    private BroadcastReceiver mWifiBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            //wifi已成功扫描到可用wifi。
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                // Scan results are handled only until the first match. After that, every scan
                // broadcast falls through without doing anything.
                if (!isAppearAONet) {
                    WifiConfiguration wcg = new WifiConfiguration();
                    wcg.allowedAuthAlgorithms.clear();//清除保存Wi-Fi连接信息
                    wcg.allowedGroupCiphers.clear();
                    wcg.allowedKeyManagement.clear();
                    wcg.allowedPairwiseCiphers.clear();
                    wcg.allowedProtocols.clear();
                    mWifiManager.updateNetwork(wcg);

                    wifiListCopy = new ArrayList<ScanResult>();
                    wifiList.clear();
                    // Replaces wifiList with the system's list for this scan. wifiListCopy keeps
                    // every entry as the reference for the nested loop below.
                    wifiList = mWifiManager.getScanResults();
                    wifiListCopy.clear();
                    wifiListCopy.addAll(wifiList);
                     /*  去掉名称重复的，留一个强度最高的*/
                    for (int i = 0; i < wifiListCopy.size(); i++) {
                        // Entries with an empty SSID are dropped from wifiList. When an entry of
                        // the same name in the copy has a stronger level, the weaker one is
                        // removed.
                        for (int j = 0; j < wifiList.size(); j++) {
                            //规避空指针
                            if (TextUtils.isEmpty(wifiList.get(j).SSID)) {
                                wifiList.remove(j);
                            } else if (wifiListCopy.get(i).SSID.equals(wifiList.get(j).SSID)) {
                                if (wifiListCopy.get(i).level > wifiList.get(j).level) {
                                    wifiList.remove(j);
                                }
                            }
                        }
                    }
                    for (int m = 0; m < wifiList.size(); m++) {
                        Log.e(TAG, "wifiList=" + wifiList.get(m).SSID);
                        // The stored page chooses the filter. DOUBLE_LINK_MCU requires
                        // DOUBLE_LINK_MCU_TAG in the SSID. OTHER_PRD with a stored type requires
                        // NET_TAG + "_" + type, for example type "X" requires NET_TAG + "_X".
                        // OTHER_PRD with an empty type accepts any NET_TAG SSID. Any other page
                        // adds nothing.
                        String page = SpUtils.getBleMcuPage(SoftApWifiScanResultActivity.this);
                        Log.e(TAG, "Page=" + page);
                        if (SpUtils.getBleMcuPage(SoftApWifiScanResultActivity.this).equals(CONSTANT.DOUBLE_LINK_MCU)) {
                            // Every matching SSID in this scan is appended. Each match dismisses
                            // the dialog, cancels the timeout and refreshes the list.
                            if (wifiList.get(m).SSID.contains(CONSTANT.DOUBLE_LINK_MCU_TAG) && !isAOHotSpotComLocked) {
                                Log.e(TAG, "------找到AOSMITH开头的网络-----");
                                wifiResult wifi = new wifiResult();
                                wifi.setWifiName(wifiList.get(m).SSID);
                                tipDialog.dismiss();
                                stopOverAllTask();
                                //找到AO热点，不再自动扫描Wi-Fi
                                isAppearAONet = true;
                                wifiResults.add(wifi);
                                tv_scan_tip.setText("搜索结果如下：");
                                adapter.notifyDataSetChanged();
                            }
                        } else if (SpUtils.getBleMcuPage(SoftApWifiScanResultActivity.this).equals(CONSTANT.OTHER_PRD)) {
                            String productType = SpUtils.getSelectDeviceType(SoftApWifiScanResultActivity.this);
                            //当用户未知产品类型，则搜索所有AOSMITH开头的设备
                            if (!"".equals(productType)) {
                                if (wifiList.get(m).SSID.contains(NET_TAG + "_" + productType) && !isAOHotSpotComLocked) {
                                    Log.e(TAG, "------找到AOSMITH开头的网络-----");
                                    wifiResult wifi = new wifiResult();
                                    wifi.setWifiName(wifiList.get(m).SSID);
                                    tipDialog.dismiss();
                                    stopOverAllTask();
                                    //找到AO热点，不再自动扫描Wi-Fi
                                    isAppearAONet = true;
                                    wifiResults.add(wifi);
                                    tv_scan_tip.setText("搜索结果如下：");
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // Unlike the two branches above, this branch does not check
                                // isAOHotSpotComLocked.
                                if (wifiList.get(m).SSID.contains(NET_TAG)) {
                                    Log.e(TAG, "--user select productType is empty----找到AOSMITH开头的网络-----");
                                    wifiResult wifi = new wifiResult();
                                    wifi.setWifiName(wifiList.get(m).SSID);
                                    tipDialog.dismiss();
                                    stopOverAllTask();
                                    //找到AO热点，不再自动扫描Wi-Fi
                                    isAppearAONet = true;
                                    wifiResults.add(wifi);
                                    tv_scan_tip.setText("搜索结果如下：");
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    // With no match, a worker thread waits WIFI_SCAN_FREQUENCY and then scans
                    // again. The next results broadcast re-enters this branch, so the loop repeats
                    // until a scan yields a match.
                    if (!isAppearAONet) {
                        Log.e(TAG, "------未找到AOSMITH开头的网络进入重新扫描流程-----");
                        Runnable runnable = () -> {
                            try {
                                Thread.sleep(WIFI_SCAN_FREQUENCY);// 线程的休眠时间
                                //开始扫描
                                mWifiManager.startScan();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        };
                        new Thread(runnable).start();
                    }
                }
            } //wifi打开与否
            else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // A missing extra reads as WIFI_STATE_DISABLING. Every state is only logged.
                int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                        WifiManager.WIFI_STATE_DISABLING);
                switch (wifistate) {
                    case WifiManager.WIFI_STATE_DISABLING:
                        Log.e(TAG, "WIFI CLOSING");

                        break;
                    case WifiManager.WIFI_STATE_DISABLED:
                        Log.e(TAG, "WIFI CLOSED");

                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        Log.e(TAG, "WIFI OPENING");

                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        Log.e(TAG, "WIFI OPENED");

                        break;
                    default:
                        break;
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Only the DISCONNECTED and CONNECTED states are handled, and both read the
                // NetworkInfo extra.
                if (NetworkInfo.State.DISCONNECTED.equals(info.getState())) {
                    Log.e(TAG, "====NETWORK_STATE_CHANGED_ACTION网络断开=====");
                } else if (NetworkInfo.State.CONNECTED.equals(info.getState())) {
                    // 这个广播的最大弊端是比上边两个广播的反应要慢，如果只是要监听是否连接成功则使用CONNECTIVITY_ACTION
                    Log.e(TAG, "====NETWORK_STATE_CHANGED_ACTION网络连接===== 当前的SSID=" + mAOConnectWiFi.getSSID(context));
                    String ssid = mAOConnectWiFi.getSSID(context);
                    // The first connected broadcast whose SSID contains NET_TAG hands off; the
                    // lock flag turns later broadcasts into no-ops.
                    if (ssid.contains(NET_TAG) && !isAOHotSpotComLocked) {
                        Log.e(TAG, "代表已经连接上AO的热点");
                        isAOHotSpotComLocked = true;
                        Intent intent1 = new Intent(SoftApWifiScanResultActivity.this, AOSoftApActivity.class);
                        intent1.putExtra("ssid", wifi_ssid);
                        intent1.putExtra("pwd", password);
                        startActivity(intent1);
                        // Below SDK 29 the screen closes at once. From 29 on it stays open so that
                        // the network request and the SOFT_AP_TCP_SUCCESS handler can release the
                        // binding and then finish.
                        if (Build.VERSION.SDK_INT < 29) {
                            finish();
                        }
                    }
                }
            } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // 监听wifi的连接状态即是否连上了一个有效无线路由，当上边广播的状态是WifiManager
                // .WIFI_STATE_DISABLING，和WIFI_STATE_DISABLED的时候，根本不会接到这个广播。
                // 在上边广播接到广播是WifiManager.WIFI_STATE_ENABLED状态的同时也会接到这个广播，
                // 当然刚打开wifi肯定还没有连接到有效的无线
                SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 1);
            }
        }

    };

    /**
     * Asks the system for a Wi-Fi network matching the given SSID. On success the whole process is
     * bound to that network, so the app's sockets go through the hotspot. The callback and manager
     * are kept in fields so that onEvent or onDestroy can unbind and unregister them.
     */
    @SuppressLint("NewApi")
    public void connectAoHotPortOverQ(String SSID) {
        Log.e(TAG, "connectAoHotPortOverQ");
        try {
            // The specifier matches by SSID prefix and by the exact SSID.
            WifiNetworkSpecifier wifiNetworkSpecifier = new WifiNetworkSpecifier.Builder()
                    .setSsidPattern(new PatternMatcher(SSID, PatternMatcher.PATTERN_PREFIX))
                    .setSsid(SSID)
                    .setWpa2Passphrase("")
                    .build();
            // The request is limited to Wi-Fi transport and to unrestricted, trusted networks, and
            // it carries the specifier.
            NetworkRequest networkRequest = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
                    .setNetworkSpecifier(wifiNetworkSpecifier).build();

            connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            //结果回调
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    System.out.println("wifiInfo=================" + wifiInfo.getSSID());
                    Log.e(TAG, "wifi connect success");
                    // Marks success for the delayed check and then routes process traffic over the
                    // granted network.
                    isConnectSuccess = true;
                    //设置进程所使用的默认网络
                    connectivityManager.bindProcessToNetwork(network);
                }

                @Override
                public void onUnavailable() {
                    // Called when the request cannot be met, for example when the user rejects the
                    // system prompt. It clears the flag and dismisses the dialog.
                    isConnectSuccess = false;
                    Log.e(TAG, "wifi connect error");
                    tipDialog.dismiss();
                }
            };

            // The callback is registered only when the service is available; otherwise the attempt
            // is only logged.
            if (connectivityManager != null) {
                //调用后系统会弹窗提醒
                connectivityManager.requestNetwork(networkRequest, networkCallback);
            } else {
                Log.e(TAG, "connectivityManager == NULL");
            }


        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    private void connectAoHotPortOverR(String SSID) {
        WifiNetworkSuggestion suggestion = new WifiNetworkSuggestion.Builder()
                .setSsid(SSID)
                .setWpa2Passphrase("")
                .setIsAppInteractionRequired(true)
                .build();

        List<WifiNetworkSuggestion> suggestionsList = new ArrayList<>();
        suggestionsList.add(suggestion);


        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        int result = wifiManager.addNetworkSuggestions(suggestionsList);
        if (result != WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS) {
            isConnectSuccess = false;
        }

        //You can verify the connection using the following snippet
        IntentFilter intentFilter = new IntentFilter(WifiManager.ACTION_WIFI_NETWORK_SUGGESTION_POST_CONNECTION);

        final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!intent.getAction().equals(WifiManager.ACTION_WIFI_NETWORK_SUGGESTION_POST_CONNECTION)) {
                    return;
                }
                isConnectSuccess = true;
            }
        };

        getApplicationContext().registerReceiver(broadcastReceiver, intentFilter);

    }


}
