/*
 * Scans for Bluetooth LE devices that match one service UUID, lists the named results in a
 * RecyclerView with duplicate MACs removed, and connects to the device whose connect button is
 * tapped. On a successful connection it opens AoCupActivity with that device and closes itself. In
 * onCreate, BleManager and its scan rule are set up before the first scan starts, and initView
 * must run before initRecycleView because it looks up rv. The scan callback appends to
 * bleDeviceList, the list given to the adapter, and then notifies the adapter; the connect handler
 * reads devices from that list by row position.
 */
package com.ao.supermanager.aocup;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.adapter.BleScanAoCupListAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.base.MyApplication;
import com.ao.supermanager.utils.SpaceItemDecoration;
import com.ao.supermanager.utils.Util;
import com.ao.supermanager.utils.UuidUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AoCupScanActivity extends BaseActivity {

    private RelativeLayout rl_left;
    private TextView mTextViewTitle;

    RecyclerView rv;
    private RelativeLayout rl_no_result;
    private NestedScrollView nestview;
    private Button rescan;
    private TextView tv_scan_tip;

    BleScanAoCupListAdapter adapter;

    /**
     * Holds the scan results shown in the list. It is never cleared, so a rescan keeps earlier
     * entries, and the MAC dedupe drops any device that is found again.
     */
    private List<BleDevice> bleDeviceList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cup_scan);
        QMUIStatusBarHelper.translucent(this);

        initBleApplication();
        initView();
        initListener();
        initRecycleView();
        startScanBleLink();
    }

    private void initRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new BleScanAoCupListAdapter(R.layout.activity_ble_scan_list_item, bleDeviceList);

        // Adds the 12dp spacing decoration only when none exists, so repeated setup does not stack
        // extra spacing between rows.
        if (rv.getItemDecorationCount() == 0) {
            rv.addItemDecoration(new SpaceItemDecoration(QMUIDisplayHelper.dp2px(AoCupScanActivity.this, 12), 1));
        }
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores the tap when Util.isFastClick2() returns true.
                if (Util.isFastClick2()) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.btn_connect:
                        // The row position indexes bleDeviceList directly. The connection result
                        // arrives through bleConnectCallback.
                        BleManager.getInstance().connect(bleDeviceList.get(position), bleConnectCallback);
                        break;
                }
            }
        });
    }

    private void initView() {
        rl_left = findViewById(R.id.rl_left);
        mTextViewTitle = (TextView) findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.device_connecting));
        rv = findViewById(R.id.rv);

        nestview = findViewById(R.id.nestview);
        rl_no_result = findViewById(R.id.rl_no_result);
        rescan = findViewById(R.id.rescan);

        tv_scan_tip = findViewById(R.id.tv_scan_tip);

        setStatusHeight();
    }

    @Override
    public void onClick(View view) {
        if (Util.isFastClick2()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rescan:
                // Switches back from the no-result panel to the list before scanning again.
                setScanView();
                BleManager.getInstance().scan(scanCallback);
                break;
            case R.id.rl_left:
                finish();
                break;
        }
    }

    private void setStatusHeight() {
        // Hides the title bar's right-hand text and sets the status-bar spacer to statusheight,
        // which BaseActivity sets to 22dp. The spacer's layout params are cast to
        // LinearLayout.LayoutParams, so its parent must be a LinearLayout.
        TextView rightview = findViewById(R.id.tv_right);
        rightview.setVisibility(View.GONE);
        View view = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = statusheight;
        view.setLayoutParams(layoutParams);
    }

    private void initListener() {
        rescan.setOnClickListener(this);
        rl_left.setOnClickListener(this);
    }

    private void startScanBleLink() {
        // Logs whether Bluetooth is enabled, but the scan starts either way.
        Log.e(TAG, "BleManager.getInstance()=" + BleManager.getInstance().isBlueEnable());
        BleManager.getInstance().scan(scanCallback);
    }

    BleScanCallback scanCallback = new BleScanCallback() {
        @Override
        public void onScanStarted(boolean success) {
            if (success) {
                // tipScanDialog is built in BaseActivity.onCreate, which runs before this scan
                // starts.
                tipScanDialog.show();
            } else {
                setScanFailView();
            }
        }

        @Override
        public void onScanning(BleDevice bleDevice) {
            Log.e(TAG, "onScanning=" + bleDevice.getName());

            // Devices with no advertised name are skipped. A named device is appended and the list
            // is then deduplicated, so a device reported again keeps its first position. For
            // example, [A, B] plus another A becomes [A, B, A], and the dedupe removes index 2.
            if (bleDevice.getName() != null) {
                bleDeviceList.add(bleDevice);
                bleDeviceReData();
                if (bleDeviceList.size() > 0) {
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onScanFinished(List<BleDevice> scanResultList) {
            tipScanDialog.dismiss();

            // Shows the no-result panel only when nothing named was found. Otherwise it keeps the
            // list and sets its heading text.
            if (bleDeviceList.size() == 0) {
                setScanFailView();
            } else {
                tv_scan_tip.setText("搜索结果如下：");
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
            Toast.makeText(AoCupScanActivity.this, "连接失败，请重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onConnectSuccess(final BleDevice bleDevice, BluetoothGatt gatt, int status) {
            // The dialog is dismissed here and in onConnectFail.
            tipConnectDialog.dismiss();
            // Waits 500 ms on a separate thread, then opens AoCupActivity with the connected
            // device under "device" and type 0, and finishes this screen.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(AoCupScanActivity.this, AoCupActivity.class);
                    Log.e(TAG, "bleDevice=" + bleDevice.getMac());
                    intent.putExtra("device", bleDevice);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                    finish();
                }
            }).start();
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {

        }
    };

    // Removes devices with a MAC address already present earlier in the list
    private void bleDeviceReData() {
        // For each index j, walks i downward from the end and removes later entries with the same
        // MAC. Removing from the back means shifted elements are never skipped. Lists of size 0 or
        // 1 skip the loop. For [A, B, A, B], j=0 removes index 2 to give [A, B, B], and j=1
        // removes index 2 to give [A, B].
        for (int j = 0; j < bleDeviceList.size() - 1; j++) {
            for (int i = bleDeviceList.size() - 1; i > j; i--) {
                if (bleDeviceList.get(j).getMac().equals(bleDeviceList.get(i).getMac())) {
                    bleDeviceList.remove(i);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any running scan so its callbacks do not keep updating views after the activity is
        // destroyed.
        if (BleManager.getInstance() != null) {
            BleManager.getInstance().cancelScan();
        }
        super.onDestroy();
    }

    /**
     * Toggles between the result list and the no-result panel. setScanFailView below does the
     * reverse.
     */
    private void setScanView() {
        rl_no_result.setVisibility(View.GONE);
        nestview.setVisibility(View.VISIBLE);
    }

    private void setScanFailView() {
        rl_no_result.setVisibility(View.VISIBLE);
        nestview.setVisibility(View.GONE);
    }

    private void initBleApplication() {
        // Initialises BleManager with the application context, so the manager does not hold this
        // activity.
        BleManager.getInstance().init((Application) MyApplication.getContext());
        String uuid16 = "ffe0";
        UUID[] serviceUuids = new UUID[1];
        // Converts the short UUID string with UuidUtils.uuid16To128 and parses it. The scan then
        // reports only devices that advertise this service.
        serviceUuids[0] = UUID.fromString(UuidUtils.uuid16To128(uuid16));

        Log.e("---------", "serviceUuids=" + serviceUuids[0]);
        // Sets one reconnect attempt 5000 ms apart, splits writes into 20-byte chunks, allows
        // 10000 ms for a connection, and allows 5000 ms for other operations.
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setSplitWriteNum(20)
                .setConnectOverTime(10000)
                .setOperateTimeout(5000);

        // The scan stops after 10000 ms, which triggers onScanFinished. Auto-connect is off, so a
        // connection happens only through the explicit connect call.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setServiceUuids(serviceUuids)
                .setAutoConnect(false)
                .setScanTimeOut(10000).build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }
}
