/*
 * Polls the server for the dual-link network status of the current family and user, and shows
 * Wi‑Fi, signal, operator and network-mode details. The set button leads through Bluetooth,
 * location-permission and GPS checks to the BLE Wi‑Fi input screen. onCreate configures the BLE
 * manager, reads the intent, binds the views and starts an RxJava interval that sends one tagged
 * request per tick. onStop stops polling, onRestart resumes it and onDestroy cancels tagged
 * requests. The request callback writes netWorkInfo, _wifiState and isShowLoading, and the view
 * updaters read them.
 */
package com.ao.supermanager.doubleconnect;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.base.MyApplication;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.NetWorkInfo;
import com.ao.supermanager.blenetlink.BleInputWifiActivity;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.ao.supermanager.utils.UuidUtils;
import com.clj.fastble.BleManager;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.Setting;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class DoubleConnectSettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_left;
    private TextView tv_title, tv_right;
    private View v_statusBar;
    private TextView tv_set, tv_no_wifi, tv_wifissid, tv_wifi_mac, tv_wifi_state, tv_2g_signal,
            tv_service_com, tv_net_mode;
    private LinearLayout ll_have_wifi;
    /**
     * Filled in initData from the "G4ID" intent extra; it becomes null when the extra is absent.
     */
    private String G4_Id = "";
    /**
     * Replaced by each successful poll; until the first response arrives, this empty instance is
     * the only value.
     */
    NetWorkInfo netWorkInfo = new NetWorkInfo();
    /**
     * This sign is attached to every polling request, so stopPolling and onDestroy can cancel them
     * all at once through the shared request queue.
     */
    private String PAGE_CANCEL_REQUEST_TAG = "wifi_state";
    /**
     * -1 means no Wi‑Fi is configured; otherwise it holds the state the server reports, which
     * setWifiStateView turns into text.
     */
    int _wifiState = -1;

    private Disposable mDisposable;

    /**
     * Lets onRestart tell whether onStop already stopped polling.
     */
    private boolean isStartPolling = false;

    /**
     * True only until the first request finishes, so the loading dialog appears on the first poll
     * alone. It is never reset, so polling restarted in onRestart runs without the dialog.
     */
    private boolean isShowLoading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double_connect_setting);

        QMUIStatusBarHelper.translucent(this);

        // The BLE manager and its scan rules are configured before any button can start the
        // Bluetooth flow.
        initBleApplication();

        initData();

        initView();

        initListener();

        startPolling();
    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    private void initData() {
        G4_Id = getIntent().getStringExtra("G4ID");
    }

    private void initView() {
        rl_left = findViewById(R.id.rl_left);

        tv_right = findViewById(R.id.tv_right);
        tv_right.setText(getResources().getString(R.string.sure));
        // The right button gets a label but stays hidden; if it were clicked, onClick has no case
        // for it.
        tv_right.setVisibility(View.GONE);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.double_connect));

        v_statusBar = findViewById(R.id.v_statusBar);
        tv_2g_signal = findViewById(R.id.tv_2g_signal);

        tv_set = findViewById(R.id.tv_set);

        ll_have_wifi = findViewById(R.id.ll_have_wifi);
        tv_no_wifi = findViewById(R.id.tv_no_wifi);
        tv_wifissid = findViewById(R.id.tv_wifissid);
        tv_wifi_mac = findViewById(R.id.tv_wifi_mac);
        tv_wifi_state = findViewById(R.id.tv_wifi_state);

        tv_service_com = findViewById(R.id.tv_service_com);
        tv_net_mode = findViewById(R.id.tv_net_mode);

        setStatusHeight();
    }

    private void SetYWifiView() {
        ll_have_wifi.setVisibility(View.VISIBLE);
        tv_no_wifi.setVisibility(View.GONE);

        tv_wifissid.setText("连接网络：" + netWorkInfo.getWifiSsid());
        tv_wifi_mac.setText("mac地址：" + netWorkInfo.getWifi_Mac());
    }

    private void SetNWifiView() {
        ll_have_wifi.setVisibility(View.GONE);
        tv_no_wifi.setVisibility(View.VISIBLE);
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        tv_set.setOnClickListener(this);
    }

    private void setStatusHeight() {
        // The cast assumes the spacer's parent is a LinearLayout; any other parent makes this
        // throw ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        // statusheight comes from BaseActivity. The status bar is made translucent in onCreate, so
        // this spacer stops content from sliding under it.
        layoutParams.height = statusheight;
        v_statusBar.setLayoutParams(layoutParams);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();

                break;

            case R.id.tv_set:
                // Bluetooth is switched on if needed, but both branches start the permission check
                // at once, without waiting for the adapter to finish enabling.
                if (!BleManager.getInstance().isBlueEnable()) {
                    BleManager.getInstance().enableBluetooth();
                    checkPermissions();
                } else {
                    checkPermissions();
                }
                break;

        }
    }


    private void startPolling() {
        // Locking on the activity and stopping first means a second call replaces the interval
        // instead of adding one, so only one polling stream runs.
        synchronized (this) {
            stopPolling();
            isStartPolling = true;
            // The zero initial delay fires the first poll at once, then one every
            // CONSTANT.POLLING_PERIOD_TIMES seconds. Each tick sends a new request whether or not
            // the previous one has returned.
            mDisposable = Observable.interval(0, CONSTANT.POLLING_PERIOD_TIMES, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            getDoubleLinkingState(isShowLoading);
                        }
                    });
        }
    }

    private void checkPermissions() {
        // Location permission is requested at runtime only from Android 6.0; older versions grant
        // it at install, so they go straight to gotoPage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                            String message = "请授权该下的权限\n" + Permission.transformText(context, data);
                            new QMUIDialog.MessageDialogBuilder(DoubleConnectSettingActivity.this)
                                    .setTitle("提示")
                                    .setMessage(message)
                                    .addAction("取消", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            // executor.cancel() abandons the pending request,
                                            // while the confirm action's executor.execute() goes
                                            // on to the system prompt.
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
                            gotoPage();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            //去设置里面打开权限
                            ToastUtil.show("没有授予定位权限，该功能无法使用", 2000);
                            // The settings dialog appears only when a permission is permanently
                            // denied, since asking again could not show a prompt.
                            if (AndPermission.hasAlwaysDeniedPermission(DoubleConnectSettingActivity.this, permissions)) {
                                ShowSettingDialog(permissions);
                            }
                        }
                    })
                    .start();
        } else {
            gotoPage();
        }
    }


    private void ShowSettingDialog(List<String> permissions) {
        String message = "请在设置中打开以下权限\n" + Permission.transformText(this, permissions);
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage(message)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        AndPermission.with(DoubleConnectSettingActivity.this)
                                .runtime()
                                .setting()
                                .onComeback(new Setting.Action() {
                                    // Coming back from settings does nothing here, so the user
                                    // must tap the set button again to rerun the check.
                                    @Override
                                    public void onAction() {
                                    }
                                })
                                .start();
                        dialog.dismiss();
                    }
                }).show();

    }

    private void gotoPage() {
        // System location must be on before continuing; otherwise the user is sent to the location
        // settings.
        if (Util.isOPenGps(this)) {
            startActivity(new Intent(DoubleConnectSettingActivity.this, BleInputWifiActivity.class));
            // Stores CONSTANT.DOUBLE_LINK_MCU through SpUtils.setBleMcuPage right after launching
            // BleInputWifiActivity.
            SpUtils.setBleMcuPage(this, CONSTANT.DOUBLE_LINK_MCU);
        } else {
            ToastUtil.show("请打开系统定位！");
            // onActivityResult only forwards to super, so returning from these settings does not
            // resume the flow by itself.
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 887);
        }
    }

    Request<String> wifiPollingReq;

    /**
     * Sends one status request for the inherited currFamilyId and user_id and, on success,
     * refreshes every status view. isShow decides whether tipDialog is shown and dismissed around
     * the request.
     */
    private void getDoubleLinkingState(final boolean isShow) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("familyId", currFamilyId);
        hashMap.put("userId", user_id);

        wifiPollingReq = RequestUtils.noHttpNewPostStringWithBack(0, AHttp.DOUBLE_LINKING_STATE, hashMap, new OnBaseResponseListener<>(DoubleConnectSettingActivity.this, new HttpInterceptorListener() {

            @Override
            public void onStart(int what) {
                if (isShow) {
                    tipDialog.show();
                }
            }

            @Override
            public void onSucceed(int what, Response response) {
                // Both the HTTP code and the parsed body status must be 200; anything else leaves
                // the views showing the previous poll's data.
                if (response.responseCode() == 200) {

                    String result = (String) response.get();
                    Log.e(TAG, "getDoubleLinkingState--->result" + result);
                    CResult cResult = AHttp.getDoubleConnectInfo(result);
                    if (cResult.getStatus() == 200) {
                        netWorkInfo = cResult.getNetWorkInfo();
                        // An empty MAC means no Wi‑Fi is configured. A null MAC fails this equals
                        // check and is treated as configured.
                        if ("".equals(netWorkInfo.getWifi_Mac())) {
                            SetNWifiView();
                            _wifiState=-1;
                        }else {
                            SetYWifiView();

                            _wifiState = netWorkInfo.getWifi_state();
                        }
                        //WIFI状态
                        setWifiStateView(_wifiState);

                        //信号强度
                        tv_2g_signal.setText("信号强度：" + netWorkInfo.getCSQ());
                        //运营商 和 网络制式
                        setSingleView(netWorkInfo.getOperatorName(), netWorkInfo.getDTU());
                    }
                }

            }

            @Override
            public void onFinish(int what) {
                if (isShow) {
                    tipDialog.dismiss();
                }
                // Cleared once the first request completes, whether it succeeded or failed, so
                // later ticks pass false and skip the dialog.
                isShowLoading = false;
            }

            @Override
            public void onFailed(int what, Response response) {//联网失败
            }
        }));
        // Tagging the request lets cancelBySign find it when polling stops or the activity is
        // destroyed.
        wifiPollingReq.setCancelSign(PAGE_CANCEL_REQUEST_TAG);
    }


    /**
     * 运营商 和 网络制式
     */
    private void setSingleView(int operatorName, int DTU) {
        // Operator values other than CONSTANT.CMCC and CONSTANT.CDMA leave the previous poll's
        // text in place.
        if (operatorName == CONSTANT.CMCC) {
            tv_service_com.setText(getResources().getString(R.string.cmcc));
        } else if (operatorName == CONSTANT.CDMA) {
            tv_service_com.setText(getResources().getString(R.string.cdma));
        }

        // The mode is compared with CONSTANT.G2 and with the literal 1; any other value keeps the
        // earlier text.
        if (DTU == CONSTANT.G2) {
            tv_net_mode.setText(getResources().getText(R.string.net_mode_1));
        } else if (DTU == 1) {
            tv_net_mode.setText(getResources().getText(R.string.net_mode_2));
        }

    }


    private void initBleApplication() {
        // BleManager is initialised with the context from MyApplication, cast to Application as
        // init requires.
        BleManager.getInstance().init((Application) MyApplication.getContext());
        //设置所要搜索的手机IN SERVICE OF UUID
        UUID[] serviceUuids = new UUID[]{
                UUID.fromString(UuidUtils.uuid16To128("0922"))
        };

        Log.e("---------", "serviceUuids=" + serviceUuids[0]);

        // Allows one reconnect attempt after 5000 ms, splits writes into 20-byte packets, and sets
        // a 10 s connect timeout and a 5 s timeout per operation.
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setSplitWriteNum(20)
                .setConnectOverTime(10000)
                .setOperateTimeout(5000);

        //扫描限制策略
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setServiceUuids(serviceUuids)     // 只扫描指定的服务的设备，可选
                .setAutoConnect(false)      // 连接时的autoConnect参数
                .setScanTimeOut(10000)              // 扫描超时时间
                .build();
        // From here on, every scan through BleManager uses this filter and timeout.
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * WIFI状态
     */
    private void setWifiStateView(int wifiState) {
        // -1 covers both the initial value and the no-MAC case; values other than -1, 0 and 1 fall
        // through and keep the previous text.
        switch (wifiState) {
            case -1:
                tv_wifi_state.setText(getResources().getString(R.string.unset));
                break;
            case 0:
                tv_wifi_state.setText(getResources().getString(R.string.offline));
                break;
            case 1:
                tv_wifi_state.setText(getResources().getString(R.string.online));
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping here means no requests run while the screen is hidden; onRestart resumes them.
        stopPolling();
    }



    private void stopPolling() {
        isStartPolling = false;
        if (mDisposable != null) {
            // Disposing ends the interval, and pending tagged requests are cancelled with it; if
            // no interval was ever started, nothing is cancelled here.
            mDisposable.dispose();
            RequestUtils.getRequestQueue().cancelBySign(PAGE_CANCEL_REQUEST_TAG);
        }
    }

    @Override
    protected void onDestroy() {
        stopPolling();
        // Cancels tagged requests even when mDisposable is null, a case stopPolling skips.
        RequestUtils.getRequestQueue().cancelBySign(PAGE_CANCEL_REQUEST_TAG);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e(TAG, "onRestart");
        // The flag avoids a needless restart, though startPolling would replace any running
        // interval anyway.
        if (!isStartPolling) {
            startPolling();
        }

    }
}
