/*
 * Scans for Bluetooth LE devices with FastBle, lists those whose advertised names match the
 * product being set up, and passes the device the user connects to, along with the Wi-Fi SSID and
 * password from the launching intent, on to BleLinkingActivity. onCreate configures BleManager and
 * the scan rule first, then reads the intent, builds the views and list, and only then starts a
 * scan. The scan callback appends matches to bleDeviceList, removes MAC duplicates and refreshes
 * the adapter. For product types 17, 19 and 24, a 15-second timer runs alongside the scan and
 * opens DeviceAutoCompareActivity_V2 if no matching device appears first. A BLESUCCESS event on
 * EventBus closes the screen.
 */
package com.ao.supermanager.blenetlink;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.DeviceAutoCompareActivity_V2;
import com.ao.supermanager.activity.v2.SingleProSoftApWiFiInputActivity;
import com.ao.supermanager.adapter.BleScanListAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.base.MyApplication;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.ao.supermanager.utils.UuidUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleScanListActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView rv;
    BleScanListAdapter adapter;
    /**
     * Shared between the scan callback, which appends and dedupes, and the adapter, which renders
     * it; the list is never cleared, so a rescan keeps earlier results.
     */
    private List<BleDevice> bleDeviceList = new ArrayList<>();
    private String wifi_ssid = "";
    private String password = "";
    private String mac = "";
    private String productSeries = "";
    private String power = "";
    private String smallName = "";
    private NestedScrollView nestview;
    private RelativeLayout rl_left, rl_no_result;
    private TextView mTextViewTitle;
    private Button rescan;

    DeviceTypeDetail deviceTypeDetail;
    private TextView tv_right, tv_scan_tip, tv_searching_tip;
    private ImageView iv_logo;


    /*
     * 歧义锁判定时间
     * */
    private TimerTask ambiguityTask;
    /**
     * Delay in milliseconds before the fallback task fires; it equals the scan timeout set in
     * initBleApplication.
     */
    private int AMBIGUITY_SCAN_LIMIT = 15000;
    /**
     * 1 when the product type needs the fallback timer, 0 otherwise; gates the timer stop calls.
     */
    private int ambiguity = 0;
    /**
     * A single Timer, so stopGotoEasyLinkTimer cancels it for good; it cannot be scheduled again
     * after that.
     */
    private Timer ambiguityTimer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_scan_list);
        QMUIStatusBarHelper.translucent(this);
        // BleManager must be initialised and given its scan rule before startScanBleLink runs at
        // the end of onCreate.
        initBleApplication();
        EventBus.getDefault().register(this);
        // initData may start the fallback timer, so the 15-second window begins before the scan
        // does.
        initData();
        initView();
        initListener();
        // The adapter must exist before scanning, because onScanning calls
        // adapter.notifyDataSetChanged.
        initRecycleView();
        startScanBleLink();
    }

    private void initRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new BleScanListAdapter(R.layout.activity_ble_scan_list_item, bleDeviceList);
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Debounces repeated taps so a single tap does not start two connections.
                if (Util.isFastClick2()) {
                    return;
                }

                switch (view.getId()) {
                    case R.id.btn_connect:
                        //连接所选蓝牙设备
                        BleManager.getInstance().connect(bleDeviceList.get(position), bleConnectCallback);
                        break;

                }
            }
        });

    }

    private void initView() {
        rl_left = findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.ble_search));

        rv = findViewById(R.id.rv);
        nestview = (NestedScrollView) findViewById(R.id.nestview);
        rl_no_result = (RelativeLayout) findViewById(R.id.rl_no_result);
        rescan = (Button) findViewById(R.id.rescan);
        tv_scan_tip = (TextView) findViewById(R.id.tv_scan_tip);
        tv_searching_tip = (TextView) findViewById(R.id.tv_searching_tip);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        // Runs after the lookups above; it also hides tv_right, so that header button is not shown
        // here.
        setStatusHeight();
    }

    @Override
    public void onClick(View view) {
        if (Util.isFastClick2()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.rescan:
                // Switches back from the "no result" panel to the list before rescanning, because
                // a failed scan may have left that panel showing.
                setScanView();
                BleManager.getInstance().scan(scanCallback);
                break;
            case R.id.tv_right:
                Intent intent = new Intent(BleScanListActivity.this, SingleProSoftApWiFiInputActivity.class);
                intent.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, deviceTypeDetail);
                intent.putExtra("ssid", wifi_ssid);
                intent.putExtra("pwd", password);
                startActivity(intent);
                break;
        }

    }

    private void setStatusHeight() {
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        View v_statusBar = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        // The status bar was made translucent in onCreate, so this spacer, sized to statusheight,
        // keeps the header below it.
        layoutParams.height = statusheight;
        v_statusBar.setLayoutParams(layoutParams);
    }


    private void initListener() {
        rescan.setOnClickListener(this);
        rl_left.setOnClickListener(this);

    }


    private void startScanBleLink() {
        Log.e(TAG, "BleManager.getInstance()=" + BleManager.getInstance().isBlueEnable());

        BleManager.getInstance().scan(scanCallback);
    }

    private void initData() {

        // getStringExtra returns null when the extra is absent, so wifi_ssid and password can end
        // up null despite their "" initialisers.
        if (getIntent() != null) {
            wifi_ssid = getIntent().getStringExtra("ssid");
            password = getIntent().getStringExtra("pwd");
            deviceTypeDetail = (DeviceTypeDetail) getIntent().getSerializableExtra("deviceTypeDetail");
            if (deviceTypeDetail != null) {
                // Only these three product types use the fallback; any other type leaves ambiguity
                // at 0 and starts no timer.
                if (deviceTypeDetail.getProduct_Type().equals("19") || deviceTypeDetail.getProduct_Type().equals("24") || deviceTypeDetail.getProduct_Type().equals("17")) {
                    ambiguity = 1;
                    startGotoEasyLinkTimer();
                } else {
                    ambiguity = 0;
                }
            }
        }


    }

    BleScanCallback scanCallback = new BleScanCallback() {
        @Override
        public void onScanFinished(List<BleDevice> scanResultList) {


            if (tipScanDialog != null) {
                tipScanDialog.dismiss();
            }
            // Only the filtered list is checked, so a scan that found devices but none with a
            // matching name still shows the failure panel.
            if (bleDeviceList.size() == 0) {
                setScanFailView();
            } else {
                tv_scan_tip.setText("搜索结果如下：");
            }
        }

        @Override
        public void onScanStarted(boolean success) {
            if (success) {
                // The searching dialog closes when the scan finishes or as soon as the first
                // matching device is listed.
                tipScanDialog.show();
            } else {
                setScanFailView();
            }
        }

        @Override
        public void onScanning(BleDevice bleDevice) {
            Log.e(TAG, "onScanning=" + bleDevice.getName());
            // Unnamed advertisements are skipped, because every filter below matches on the name.
            if (bleDevice.getName() != null) {

                // In double-link mode only the double-link tag in the name matters. Otherwise,
                // with a known product type such as "19", the name must contain "AOSMITH_19"; with
                // no product detail, any name containing "AOSMITH" is accepted.
                if (SpUtils.getBleMcuPage(BleScanListActivity.this).equals(CONSTANT.DOUBLE_LINK_MCU)) {//双连使用
                    if (bleDevice.getName().indexOf(CONSTANT.DOUBLE_LINK_MCU_TAG) > -1) {
                        bleDeviceList.add(bleDevice);
                    }
                } else {
                    if (deviceTypeDetail != null) {
                        if (bleDevice.getName().indexOf("AOSMITH_" + deviceTypeDetail.getProduct_Type()) > -1) {
                            bleDeviceList.add(bleDevice);
                        }
                    } else {
                        if (bleDevice.getName().indexOf("AOSMITH") > -1) {
                            bleDeviceList.add(bleDevice);
                        }
                    }
                }


                // Each new result is added before the duplicate check, so a device advertising
                // repeatedly is appended and then removed again here.
                bleDeviceReData();
                if (bleDeviceList.size() > 0) {
                    adapter.notifyDataSetChanged();
                    tipScanDialog.dismiss();
                    iv_logo.setImageResource(R.mipmap.ble_scan_success);

                    // Seeing any matching device cancels the fallback, so the user stays on this
                    // list instead of being moved on after 15 seconds.
                    if (ambiguity == 1) {
                        stopGotoEasyLinkTimer();
                    }
                }
            } else {
                return;
            }

        }


    };

    BleGattCallback bleConnectCallback = new BleGattCallback() {
        @Override
        public void onStartConnect() {
            tipConnectDialog.show();
        }


        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {
            tipConnectDialog.dismiss();
            ToastUtil.show(R.string.ble_disconnect);

        }

        @Override
        public void onConnectSuccess(final BleDevice bleDevice, BluetoothGatt gatt, int status) {
            tipConnectDialog.dismiss();
            // The wait and the navigation run on a new thread, so the 500 ms pause does not block
            // the callback thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(BleScanListActivity.this, BleLinkingActivity.class);
                    intent.putExtra("ssid", wifi_ssid);
                    intent.putExtra("pwd", password);
                    intent.putExtra("device", bleDevice);
                    intent.putExtra("deviceTypeDetail", deviceTypeDetail);
                    startActivity(intent);
                    // Closing this screen means going back from the linking screen does not return
                    // to the scan list.
                    finish();
                }
            }).start();
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {

        }
    };

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusCarrier eventBusCarrier) {
        // Both the fallback task here and other screens can post this event; this activity is
        // registered too, so it also receives the event it posts itself.
        if (eventBusCarrier.getEventType().equals("BLESUCCESS")) {
            finish();
        }
    }


    /**
     * Removes later entries whose MAC matches an earlier one, so the first sighting is kept. For
     * example, [A, B, A'] with A and A' sharing a MAC: i=0, j=2 matches, so A' is removed, giving
     * [A, B]. j counts down so that removing index j does not shift the entries still to be
     * checked.
     */
    private void bleDeviceReData() {
        for (int i = 0; i < bleDeviceList.size() - 1; i++) {
            for (int j = bleDeviceList.size() - 1; j > i; j--) {
                if (bleDeviceList.get(i).getMac().equals(bleDeviceList.get(j).getMac())) {
                    bleDeviceList.remove(j);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (BleManager.getInstance() != null) {
            // The scan is only cancelled while Bluetooth is enabled.
            if (BleManager.getInstance().isBlueEnable()) {
                BleManager.getInstance().cancelScan();
            }
        }

        if (ambiguity == 1) {
            stopGotoEasyLinkTimer();
        }
        // The Timer is cancelled even when no task was scheduled, ending its background thread; a
        // second cancel after stopGotoEasyLinkTimer has no effect.
        ambiguityTimer.cancel();
        // Unregistering before super.onDestroy stops EventBus from calling onEvent on a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void setScanView() {
        rl_no_result.setVisibility(View.GONE);
        nestview.setVisibility(View.VISIBLE);
        tv_searching_tip.setVisibility(View.VISIBLE);

    }

    private void setScanFailView() {
        rl_no_result.setVisibility(View.VISIBLE);
        nestview.setVisibility(View.GONE);
        tv_searching_tip.setVisibility(View.GONE);

    }

    private void initBleApplication() {
        // The manager is initialised with the application context obtained from MyApplication
        // rather than this activity.
        BleManager.getInstance().init((Application) MyApplication.getContext());

        // The scan rule is limited to this one service UUID, built by UuidUtils from a short id.
        UUID[] serviceUuids = new UUID[]{UUID.fromString(UuidUtils.uuid16To128("0922"))};

        Log.e("---------", "serviceUuids=" + serviceUuids[0]);

        // One reconnect attempt after 5000 ms, writes split into 20-byte packets, a 10000 ms
        // connect timeout and a 5000 ms timeout for other operations.
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setSplitWriteNum(20)
                .setConnectOverTime(10000)
                .setOperateTimeout(5000);

        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setServiceUuids(serviceUuids)      // 只扫描指定的服务的设备，可选
                .setAutoConnect(false)      // 连接时的autoConnect参数，可选，默认false
                .setScanTimeOut(15000)
                .build();

        BleManager.getInstance().initScanRule(scanRuleConfig);
    }

    /**
     * 开启定时器，超时未扫描到设备则跳转配网界面
     */
    private void startGotoEasyLinkTimer() {
        // The task runs on the Timer's thread, not the main thread, once AMBIGUITY_SCAN_LIMIT has
        // passed without a stop call.
        ambiguityTask = new TimerTask() {
            @Override
            public void run() {

                // 跳转配网界面

                Intent intent = new Intent(BleScanListActivity.this, DeviceAutoCompareActivity_V2.class);

                intent.putExtra("deviceTypeDetail", deviceTypeDetail);
                intent.putExtra("ssid", wifi_ssid);
                intent.putExtra("pwd", password);
                startActivity(intent);
                EventBusCarrier eventBusCarrier = new EventBusCarrier();
                eventBusCarrier.setEventType("BLESUCCESS");
                // Posting BLESUCCESS also makes any other subscribed screens close themselves.
                EventBus.getDefault().post(eventBusCarrier);

                finish();
            }
        };


        ambiguityTimer.schedule(ambiguityTask, AMBIGUITY_SCAN_LIMIT);
    }


    private void stopGotoEasyLinkTimer() {
        // Also closes the connect dialog, in case a connection attempt is in progress when the
        // timer is stopped.
        if (tipConnectDialog != null) {
            tipConnectDialog.dismiss();
        }

        if (ambiguityTimer != null) {
            // Cancels the whole Timer rather than only ambiguityTask, so the fallback cannot fire
            // after this call.
            ambiguityTimer.cancel();
        }
    }


}
