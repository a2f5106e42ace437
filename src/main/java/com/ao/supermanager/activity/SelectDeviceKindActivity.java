/*
 * Shows the list of device product types fetched from the server and sends the user to the
 * matching network-setup screen when a row is tapped. A tap first checks location permission.
 * Routing then depends on the product type string: "37" opens the scan page. "18", "96", "64" and
 * "16" go through a Bluetooth-on check and a second location check before the BLE Wi-Fi input
 * page. Any other type opens either the Wi-Fi input page or a secondary type list, depending on
 * the item's Is_Secondary flag. The tapped item is kept in a static field so the flow can resume
 * after the system Bluetooth-enable prompt returns. An EventBus registration that lasts from
 * onCreate to onDestroy lets other screens close this one.
 */
package com.ao.supermanager.activity;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.InputWifiActivity_V2;
import com.ao.supermanager.activity.v2.SingleProSoftApWiFiInputActivity;
import com.ao.supermanager.activity.v2.UserScanAndInputActivity_V2;
import com.ao.supermanager.adapter.SelectDeviceKindAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.base.MyApplication;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.bean.DeviceTypeRes;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.blenetlink.BleInputWifiActivity;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.UuidUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.Setting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectDeviceKindActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_left;
    private TextView mTextViewTitle;

    RecyclerView mRecyclerView;

    /**
     * Backing list shared by reference with the adapter; created empty in onCreate and only
     * appended to by the product-type response, never cleared in this class.
     */
    List<DeviceTypeDetail> lists;


    private SelectDeviceKindAdapter adapter;

    private Dialog mcuDialog;

    /**
     * Last tapped item, set only when its product type is non-empty; onActivityResult reads it to
     * resume routing after the Bluetooth-enable prompt, because that callback has no other way to
     * reach the item.
     */
    static   DeviceTypeDetail tempDeviceTypeDetail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_setting_kind);
        //把状态栏变透明
        QMUIStatusBarHelper.translucent(this);
        // Paired with the unregister in onDestroy; while registered, onEvent can close this
        // screen.
        EventBus.getDefault().register(this);
        // BLE settings are applied on each creation, before any tap can reach the Bluetooth
        // routes.
        initBleApplication();
        initView();
        initListener();
        lists = new ArrayList<>();
        selectProductType();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter wraps the same lists reference, so items appended in the response callback
        // show up after notifyDataSetChanged without rebuilding the adapter.
        adapter = new SelectDeviceKindAdapter(R.layout.activity_select_setting_kind_item, lists);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows with a null or empty product type are ignored. For the rest, the item is
                // saved statically before the permission check because the Bluetooth path may
                // leave for the system prompt and return through onActivityResult.
                if (lists.get(position).getProduct_Type() != null && !lists.get(position).getProduct_Type().equals("")) {
                    tempDeviceTypeDetail = lists.get(position);
                    checkPermssions(lists.get(position));
                }
            }
        });



    }

    private void initView() {

        rl_left= findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.select_setting_kind));
        mRecyclerView = findViewById(R.id.rv);

        setStatusHeight();
    }


    /**
     * Hides the title bar's right-hand text and sizes the status-bar spacer view to statusheight
     * (from BaseActivity). With the translucent status bar set in onCreate, this keeps the title
     * from sitting under the system bar. The cast requires the spacer's parent to be a
     * LinearLayout.
     */
    private void setStatusHeight() {
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        View v_statusBar = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        layoutParams.height = statusheight;
        v_statusBar.setLayoutParams(layoutParams);
    }

    private void initListener() {
        rl_left.setOnClickListener(this);

    }

    /**
     * Runs on the main thread so finish() is called on the UI thread; priority 200 makes EventBus
     * deliver to this subscriber before lower-priority ones. Events of any other type are ignored.
     */
    @Subscribe(priority = 200, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusCarrier eventBusCarrier) {
        if (eventBusCarrier.getEventType().equals("KILL_SELECT_DEVICE_KIND")) {
            finish();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;

            default:
        }
    }


    /**
     * Posts an empty parameter map to the product-type endpoint with request id 0. It shows
     * tipDialog (from BaseActivity) while the request runs; both show and dismiss are skipped once
     * the activity is finishing.
     */
    private void     selectProductType() {
        HashMap<String, Object> params = new HashMap<>();
        RequestUtils.noHttpPostString(0, AHttp.getProductTypeList, params, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                if (!isFinishing())
                    tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Rows appear only when both the HTTP code and the status inside the parsed body
                // are 200. Any other result leaves the list empty without a message; only onFailed
                // shows the network-error toast.
                if (response.responseCode() == 200) {
                    String resultStr = response.get();
                    Log.e(TAG, "========selectProductType========" + resultStr);
                    DeviceTypeRes deviceTypeRes = null;
                    deviceTypeRes = AHttp.getDeviceTypeList(resultStr);
                    if (deviceTypeRes.getStatus() == 200) {
                        lists.addAll(deviceTypeRes.getLists());
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                if (!isFinishing())
                    tipDialog.dismiss();
            }
        });

    }




    /**
     * On Android 6.0 (API 23) and above, requests coarse and fine location at runtime. The
     * rationale dialog either cancels the request or lets it continue. A grant continues to
     * goToWiFiPage. A denial shows a 2-second toast, and if the denial is permanent it also offers
     * the settings dialog. Below API 23 these permissions are granted at install time, so routing
     * goes straight ahead.
     */
    private void checkPermssions(DeviceTypeDetail deviceTypeDetail) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this).runtime()
                    .permission(Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                            // 这里使用一个Dialog询问用户是否继续授权。
                            String ss = "请授权该下的权限\n" + Permission.transformText(context, data);
                            new QMUIDialog.MessageDialogBuilder(SelectDeviceKindActivity.this)
                                    .setTitle("提示")
                                    .setMessage(ss)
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
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            //获取到权限就执行方法
                            goToWiFiPage(deviceTypeDetail);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            //未获取权限 走向没有权限逻辑
                            ToastUtil.show("没有授予定位权限，该功能无法使用", 2000);
                            if (AndPermission.hasAlwaysDeniedPermission(SelectDeviceKindActivity.this, permissions)) {
                                ShowSettingDialog(permissions);
                            }
                        }
                    }).start();
        } else {
            //不是6+ 直接走进行获取权限操作
            goToWiFiPage(deviceTypeDetail);
        }
    }

    /**
     * Compares the product type as a string. For example, "96" goes to checkBleAbility, and "5"
     * with Is_Secondary 0 opens InputWifiActivity_V2 while any nonzero Is_Secondary opens
     * SelectSecDeviceKindActivity. The type "37" does not pass the item on. This method is reached
     * from both the permission grant and onActivityResult, so a BLE type re-enters checkBleAbility
     * after Bluetooth is turned on and then passes the on-check.
     */
    private void goToWiFiPage(DeviceTypeDetail deviceTypeDetail) {
        // Both Wi-Fi input routes send the item under CONSTANT.PRO_DETAIL_ENTITY_KEY.
        if (deviceTypeDetail.getProduct_Type().equals("37")) {  //选择的是37 mcu 的话 有特殊页面
            goScanMcuPage();
        } else if (deviceTypeDetail.getProduct_Type().equals("18")
                || deviceTypeDetail.getProduct_Type().equals("96")
                || deviceTypeDetail.getProduct_Type().equals("64")
                || deviceTypeDetail.getProduct_Type().equals("16")
        ) {
            checkBleAbility(deviceTypeDetail);//只有蓝牙连接的页面
        } else {   //正常wifi 输入
            if (deviceTypeDetail.getIs_Secondary() == 0) {
                Intent intent = new Intent(SelectDeviceKindActivity.this, InputWifiActivity_V2.class);
                intent.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, deviceTypeDetail);
                startActivity(intent);
            } else {
                Intent intent = new Intent(SelectDeviceKindActivity.this, SelectSecDeviceKindActivity.class);
                intent.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, deviceTypeDetail);
                startActivity(intent);
            }
        }
    }


    private void goScanMcuPage() {
        Intent intent = new Intent(SelectDeviceKindActivity.this, UserScanAndInputActivity_V2.class);
        startActivity(intent);
    }


    /**
     * If Bluetooth is off, the system enable prompt is started with REQUEST_ENABLE_BT and a toast
     * is shown at the same time. The flow continues only in onActivityResult. If Bluetooth is
     * already on, the location check runs at once.
     */
    private void checkBleAbility(DeviceTypeDetail deviceTypeDetail) {
        if (!BleManager.getInstance().isBlueEnable()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, CONSTANT.REQUEST_ENABLE_BT);
            ToastUtil.show("请打开蓝牙！");
        } else {
            checkBleLocationPermissions(deviceTypeDetail);
        }

    }


    /**
     * 跳转到onlyBle 页面
     *
     * @param deviceTypeDetail
     */
    private void goMcuOnlyBleWiFi(DeviceTypeDetail deviceTypeDetail) {

        // The item is sent under the literal key "deviceTypeDetail", not PRO_DETAIL_ENTITY_KEY, so
        // the receiving screen must read this key.
        Intent intent = new Intent(SelectDeviceKindActivity.this, BleInputWifiActivity.class);
        intent.putExtra("deviceTypeDetail", deviceTypeDetail);
        startActivity(intent);
        // The OTHER_PRD marker is saved through SpUtils after the next screen has been started.
        SpUtils.setBleMcuPage(this, CONSTANT.OTHER_PRD);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a REQUEST_ENABLE_BT result with RESULT_OK resumes. If the user declines, nothing
        // happens until another tap. Resuming restarts routing from goToWiFiPage with the saved
        // item, so a BLE type goes through checkBleAbility and the location request again.
        if (requestCode == CONSTANT.REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {//点击确定按钮
                goToWiFiPage(tempDeviceTypeDetail);
            }
        }
    }


    /**
     * 权限弹窗
     */
    private void ShowSettingDialog(List<String> permissions) {
        // Reached only after a permanent denial. Confirm opens the app's permission settings
        // through AndPermission. The comeback callback is empty, so returning from settings does
        // not retry; the user must tap the row again.
        String ss = "请在设置中打开以下权限\n" + Permission.transformText(this, permissions);
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage(ss)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // setting() opens the system screen where permanently denied permissions
                        // can be granted by hand.
                        AndPermission.with(SelectDeviceKindActivity.this).runtime().setting()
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the subscriber registered in onCreate so EventBus no longer holds this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }


    private int mcuSelected = -1;    //-1 没选 ；0使用蓝牙 1 使用热点

    private void showSelectMcuKindDialog(DeviceTypeDetail deviceTypeDetail) {
        if (mcuDialog != null && mcuDialog.isShowing()) {
            return;
        }
        mcuDialog = new Dialog(this, R.style.BottomDialogStyle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.center_select_linking_bg, null);
        TextView tv_line1 = dialogView.findViewById(R.id.tv_line1);
        TextView tv_line2 = dialogView.findViewById(R.id.tv_line2);
        TextView dialog_title = dialogView.findViewById(R.id.dialog_title);
        tv_line1.setText("使用蓝牙配网（推荐）");
        tv_line2.setText("使用热点配网");
        dialog_title.setText("配网方式");
        TextView tv_cancel = dialogView.findViewById(R.id.tv_cancel);
        TextView tv_sure = dialogView.findViewById(R.id.tv_sure);
        ImageView iv_check_one = dialogView.findViewById(R.id.iv_check_one);
        ImageView iv_check_two = dialogView.findViewById(R.id.iv_check_two);
        RelativeLayout rl2g = dialogView.findViewById(R.id.rl_2g);
        RelativeLayout rlWifi = dialogView.findViewById(R.id.rl_wifi);

        mcuDialog.setContentView(dialogView);
        Window dialogWindow = mcuDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int w = QMUIDisplayHelper.getScreenWidth(this);
        lp.width = (int) (w * 0.9);

        dialogWindow.setAttributes(lp);
        mcuDialog.show();

        rl2g.setOnClickListener(new View.OnClickListener() {//蓝牙配网
            @Override
            public void onClick(View v) {
                iv_check_one.setBackground(getResources().getDrawable(R.mipmap.center_selected));
                iv_check_two.setBackground(getResources().getDrawable(R.mipmap.center_unselect));
                mcuSelected = 0;
                mcuDialog.dismiss();
                if (mcuSelected == 0) {
                    goToBleLink(deviceTypeDetail);
                } else if (mcuSelected == 1) {
                    goToSoftApLink(deviceTypeDetail);
                } else {
                    ToastUtil.show("至少选择一种方式");
                }
                mcuSelected = -1;
            }
        });
        rlWifi.setOnClickListener(new View.OnClickListener() {//使用热点配网
            @Override
            public void onClick(View v) {
                iv_check_one.setBackground(getResources().getDrawable(R.mipmap.center_unselect));
                iv_check_two.setBackground(getResources().getDrawable(R.mipmap.center_selected));
                mcuSelected = 1;
                mcuDialog.dismiss();
                if (mcuSelected == 0) {
                    goScanMcuPage();
                } else if (mcuSelected == 1) {
                } else {
                    ToastUtil.show("至少选择一种方式");
                }
                mcuSelected = -1;
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mcuDialog.dismiss();
                mcuSelected = -1;
            }
        });

        mcuDialog.setCancelable(true);

    }


    private void goToBleLink(DeviceTypeDetail deviceTypeDetail) {
        Intent intent = new Intent(SelectDeviceKindActivity.this, BleInputWifiActivity.class);
        intent.putExtra("deviceTypeDetail", deviceTypeDetail);
        startActivity(intent);
        SpUtils.setBleMcuPage(this, CONSTANT.OTHER_PRD);
    }

    private void goToSoftApLink(DeviceTypeDetail deviceTypeDetail) {
        Intent intent = new Intent(SelectDeviceKindActivity.this, SingleProSoftApWiFiInputActivity.class);
        intent.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, deviceTypeDetail);
        intent.putExtra("pwd", "");
        intent.putExtra("ssid", "");
        startActivity(intent);
        SpUtils.setBleMcuPage(this, CONSTANT.OTHER_PRD);

    }

    /**
     * Configures the shared BleManager singleton with the application context, so it never holds
     * this activity. It sets one reconnect attempt after 5000 ms, writes split into 20-byte
     * chunks, a 10000 ms connect timeout and a 5000 ms operation timeout. The scan rule only
     * reports devices that advertise one service UUID, with no auto-connect and a 10000 ms scan
     * timeout.
     */
    private void initBleApplication() {
        // The cast requires MyApplication.getContext() to return an Application instance; anything
        // else throws ClassCastException here.
        BleManager.getInstance().init((Application) MyApplication.getContext());
        String serviceUuid8s = "0922";
        UUID[] UUIDS = new UUID[1];
        // UuidUtils expands the 16-bit short form into a 128-bit UUID string. UUID.fromString
        // throws IllegalArgumentException if that string is not in standard UUID form.
        UUIDS[0] = UUID.fromString(UuidUtils.uuid16To128(serviceUuid8s));
        Log.e("---------", "serviceUuids=" + UUIDS[0]);
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setSplitWriteNum(20)
                .setConnectOverTime(10000)
                .setOperateTimeout(5000);
        // 只扫描带该服务UUID的设备
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setServiceUuids(UUIDS)
                .setAutoConnect(false)
                .setScanTimeOut(10000)
                .build();
        // initScanRule installs the filter built above, limiting later scans to devices that
        // advertise this service UUID.
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }


    /**
     * Runs the same location request as checkPermssions, but a grant leads to goMcuOnlyBleWiFi
     * instead of goToWiFiPage. It is reached only after checkPermssions has already been granted
     * and Bluetooth is on, so on API 23+ the same two permissions are requested a second time.
     * Below API 23 it proceeds directly.
     */
    private void checkBleLocationPermissions(DeviceTypeDetail deviceTypeDetail) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this).runtime()
                    .permission(Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                            // 这里使用一个Dialog询问用户是否继续授权。
                            String ss = "请授权该下的权限\n" + Permission.transformText(context, data);
                            new QMUIDialog.MessageDialogBuilder(SelectDeviceKindActivity.this)
                                    .setTitle("提示")
                                    .setMessage(ss)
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
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            //获取到权限就执行方法
                            goMcuOnlyBleWiFi(deviceTypeDetail);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            //未获取权限 走向没有权限逻辑
                            ToastUtil.show("没有授予定位权限，该功能无法使用", 2000);
                            // A permanent denial means the system will not show the prompt again,
                            // so the only remaining route is the settings dialog.
                            if (AndPermission.hasAlwaysDeniedPermission(SelectDeviceKindActivity.this, permissions)) {
                                ShowSettingDialog(permissions);
                            }
                        }
                    }).start();
        } else {
            //不是6+ 直接走进行获取权限操作
            goMcuOnlyBleWiFi(deviceTypeDetail);
        }

    }


}
