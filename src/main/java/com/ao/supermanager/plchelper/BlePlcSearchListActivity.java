/*
 * Scans for BLE devices, lists those whose name contains "ET07_", and opens the detail screen for
 * a device once it connects. onCreate configures the shared FastBle manager and its scan rule
 * before any scan can start. The scan button first requests location permissions on API 23+ and
 * starts scanning only once they are granted. Scan callbacks append matching devices to
 * bleDeviceList, remove repeat MACs and refresh the adapter, which shares that same list. Tapping
 * an item's connect button connects through bleConnectCallback, which starts BlePlcDetailActivity
 * with the device 500 ms after a successful connection, and onDestroy cancels any running scan.
 */
package com.ao.supermanager.plchelper;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.adapter.BlePlcListAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.base.MyApplication;
import com.ao.supermanager.utils.SpaceItemDecoration;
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
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.Setting;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BlePlcSearchListActivity extends BaseActivity {

    private Button btn_scan;
    private RecyclerView rv;
    /**
     * The adapter holds this same list instance, so it must be changed in place rather than
     * reassigned for notifyDataSetChanged to show the changes.
     */
    private List<BleDevice> bleDeviceList = new ArrayList<>();
    BlePlcListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_plc_search_list);
        initBleApplication();
        initView();
        initRecycleView();
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermisions();
            }
        });
    }

    private void initView(){
        btn_scan = findViewById(R.id.btn_scan);
        rv = findViewById(R.id.rv);
    }

    /**
     * Scans only when Bluetooth is on; otherwise it just shows a toast. Results arrive in
     * scanCallback.
     */
    private void BleSearch() {
        if (!BleManager.getInstance().isBlueEnable()) {
            ToastUtil.show("请打开蓝牙！");
        } else {
            BleManager.getInstance().scan(scanCallback);
        }
    }

    private void initBleApplication() {

        // The cast requires MyApplication.getContext() to return an Application instance; any
        // other context type throws ClassCastException.
        BleManager.getInstance().init((Application) MyApplication.getContext());

        // A single-element array, so the scan rule filters on exactly one service UUID.
        UUID[] serviceUuids = new UUID[1];

        serviceUuids[0] = UUID.fromString(UuidUtils.uuid16To128("ffe1"));

        Log.e("---------","serviceUuids="+serviceUuids[0]);

        // These settings apply to the manager singleton for the whole app: one reconnect attempt
        // after 5000 ms, writes split into 20-byte chunks, a 10 s connect timeout and a 5 s
        // operation timeout.
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setSplitWriteNum(20)
                .setConnectOverTime(10000)  //连接超时时间
                .setOperateTimeout(5000);  //操作超时时间

        // Devices that do not advertise the given service UUID are filtered out before onScanning.
        // The scan ends after 10 s, which triggers onScanFinished.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setServiceUuids(serviceUuids)      // 只扫描指定的服务的设备，可选
                .setAutoConnect(false)      // 连接时的autoConnect参数，可选
                .setScanTimeOut(10000)              // 扫描超时时间，可选
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }



    BleScanCallback scanCallback = new BleScanCallback() {

        @Override
        public void onScanStarted(boolean success) {
            // The scanning dialog appears only when the scan really started; a failed start shows
            // nothing.
            if (success) tipScanDialog.show();

        }

        @Override
        public void onScanning(BleDevice bleDevice) {
            Log.e(TAG,"onScanning="+bleDevice.getName());
            // Devices without an advertised name are skipped, which also keeps indexOf from being
            // called on null. The match is a substring test, so a name such as "AB_ET07_1"
            // qualifies too.
            if(bleDevice.getName()!=null) {
                if (bleDevice.getName().indexOf("ET07_") > -1)
                    bleDeviceList.add(bleDevice);
                // Runs after every named result, even when nothing was added, so a device reported
                // more than once stays in the list once.
                bleDeviceReData();
                // The scanning dialog stays up until the first matching device appears. After
                // that, each named result refreshes the list.
                if (bleDeviceList.size() > 0) {
                    adapter.notifyDataSetChanged();
                    tipScanDialog.dismiss();
                }
            }

        }

        @Override
        public void onScanFinished(List<BleDevice> scanResultList) {
            if(tipScanDialog!=null)
                tipScanDialog.dismiss();
        }
    };

    /**
     * For each index i, walks j from the end down to i+1 and removes later entries with the same
     * MAC, keeping the earliest one. For MACs [A, B, A], i=0 and j=2 match, so index 2 is removed,
     * leaving [A, B]. Walking j downward means a removal never shifts an index that is still to be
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

    private void initRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        adapter = new BlePlcListAdapter(R.layout.layout_plc_list_item, bleDeviceList);

        // The spacing decoration (12 dp) is added only when none exists, so it does not stack if
        // setup runs again on the same RecyclerView.
        if (rv.getItemDecorationCount() == 0) {

            rv.addItemDecoration(new SpaceItemDecoration(QMUIDisplayHelper.dp2px(this, 12), 1));
        }

        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Returns early when Util.isFastClick2() is true, dropping the tap.
                if (Util.isFastClick2())
                    return;
                int id = view.getId();
                if (id == R.id.btn_connect) {
                    // The position indexes bleDeviceList directly, which works because the adapter
                    // displays that same list.
                    BleManager.getInstance().connect(bleDeviceList.get(position), bleConnectCallback);
                }
            }
        });
    }

    BleGattCallback bleConnectCallback = new BleGattCallback() {

        @Override
        public void onStartConnect() {
            tipConnectDialog.show();
        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {
            if (tipConnectDialog != null)
                tipConnectDialog.dismiss();
            ToastUtil.show("连接失败！");
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            tipConnectDialog.dismiss();

            // Navigation waits 500 ms after the connection succeeds. The device is passed as the
            // parcelable extra "device", which is the key the detail screen reads.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(BlePlcSearchListActivity.this, BlePlcDetailActivity.class);
                    intent.putExtra("device", bleDevice);
                    startActivity(intent);
                }
            }, 500);
        }

        // Disconnects are not handled on this screen.
        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
        }
    };

    @Override
    protected void onDestroy() {
        // The scan is cancelled only while Bluetooth is still enabled.
        if (BleManager.getInstance() != null) {
            if (BleManager.getInstance().isBlueEnable()) {
                BleManager.getInstance().cancelScan();
            }
        }
        super.onDestroy();
    }


    /**
     * 动态申请权限
     */
    private void checkPermisions() {
        //判断版本，6.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above, requests coarse and fine location at runtime, and BleSearch
            // runs only in onGranted. Older versions skip the request and scan directly.
            AndPermission.with(this).runtime().permission(Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION).rationale(new Rationale<List<String>>() {
                @Override
                public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                    //权限说明
                    String showText = "请授权该下的权限\n" + Permission.transformText(context, data);

                    // In the rationale dialog, the cancel action aborts the pending request
                    // through executor.cancel, and the confirm action continues it through
                    // executor.execute.
                    new QMUIDialog.MessageDialogBuilder(BlePlcSearchListActivity.this)
                            .setTitle("提示")
                            .setMessage(showText)
                            .addAction("取消", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    executor.cancel();
                                    dialog.dismiss();
                                }
                            })
                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    executor.execute();
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }).onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {

                    BleSearch();

                }
            }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    // The toast appears on every denial. The settings dialog appears only when
                    // AndPermission reports the permissions as always denied, so they can no
                    // longer be requested at runtime.
                    ToastUtil.show("没有授予定位权限，该功能无法使用", 2000);
                    //权限被永久拒绝时提示前往手机权限配置页面
                    if (AndPermission.hasAlwaysDeniedPermission(BlePlcSearchListActivity.this, permissions)) {
                        ShowSettingDialog(permissions);
                    }

                }
            }).start();
        } else {

            BleSearch();
        }


    }


    /**
     * Lists the missing permissions, and the confirm action opens the system permission settings
     * through AndPermission. The onComeback action is empty, so returning from settings does not
     * rescan and the user must press scan again.
     */
    private void ShowSettingDialog(List<String> permissions) {
        String permissionText = "请在设置中打开以下权限\n" + Permission.transformText(this, permissions);
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage(permissionText)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        AndPermission.with(BlePlcSearchListActivity.this).runtime().setting()
                                .onComeback(new Setting.Action() {
                                    @Override
                                    public void onAction() {

                                    }
                                })
                                .start();
                        dialog.dismiss();
                    }
                })
                .show();
}
}
