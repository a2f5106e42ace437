/*
 * Collects the Wi-Fi name and password that a device will be given during soft-AP setup, then
 * passes them to AOSoftApActivity. The name field is filled from the SSID that mAOConnectWiFi
 * reports. It is filled again on onRestart and whenever the network-change receiver sees a
 * connection, so it follows the phone's current network. The receiver is registered in onCreate
 * and removed in onDestroy. When Next is tapped, the input is checked and the device detail, SSID,
 * password and banner_url are forwarded as extras, and this screen then closes.
 */
package com.ao.supermanager.activity.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.utils.AOConnectWiFiManager;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.qmuiteam.qmui.alpha.QMUIAlphaButton;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;

public class AOSoftApInputWiFIActivity extends BaseActivity implements View.OnClickListener {
    String wifi_ssid = "";
    String password = "";
    private TextView mTextViewTitle;
    private ImageView mImageViewBack;
    private AOConnectWiFiManager mAOConnectWiFi;
     private QMUIAlphaButton tv_next;

    private EditText et_wifi_name, et_wifi_secret;//WiFi信息输入框
    private CheckBox cb;

    private WifiInfo wifiInfo;
    WifiManager mWifiManager;
    private ArrayList<ScanResult> wifiListCopy;




    /**
     * Read from the "deviceDetail" extra in initData and passed unchanged to AOSoftApActivity
     * under the same key.
     */
    DeviceTypeDetail deviceTypeDetail; //接收设备列表中传过来的设备基本信息
    private String banner_url = "";//配网界面顶部的图片URL地址
    long time1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aosoft_ap_input_wi_fi);
        // initData runs first so deviceTypeDetail is set before any click can forward it. initView
        // must run before initListener, because the listeners attach to the views it looks up.
        initData();
        initView();
        initListener();

        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mAOConnectWiFi = new AOConnectWiFiManager(this);
        wifiInfo = mAOConnectWiFi.getWifiInfo();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Registration happens after initView, so et_wifi_name already exists when the receiver
        // writes to it. The matching unregisterReceiver is in onDestroy.
        this.registerReceiver(mWifiBroadcastReceiver, intentFilter);

        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text and unchecked masks it. The text itself
                // is not changed.
                if (isChecked) {
                    et_wifi_secret.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_wifi_secret.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        // Pre-fills the name with the current network's SSID, so the user usually only needs to
        // type the password.
        et_wifi_name.setText(mAOConnectWiFi.getSSID(this));
    }

    private void initView() {
        mImageViewBack = (ImageView) findViewById(R.id.iv_back);
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.sure_wifi));
        tv_next = findViewById(R.id.tv_next);
        et_wifi_name = findViewById(R.id.et_wifi_name);
        et_wifi_secret = findViewById(R.id.et_wifi_secret);

        cb = findViewById(R.id.cb);
    }

    private void initData() {
        deviceTypeDetail = (DeviceTypeDetail) getIntent().getSerializableExtra("deviceDetail");
    }

    private void initListener() {
        mImageViewBack.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap that Util.isFastClick2 reports as too quick is dropped, so a double tap cannot
        // start AOSoftApActivity twice.
        if (Util.isFastClick2()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next:
                // The SSID is trimmed; the password is kept as typed, since spaces may be part of
                // it. An empty password goes to the confirmation dialog.
                wifi_ssid = et_wifi_name.getText().toString().trim();
                password = et_wifi_secret.getText().toString();

                // An empty name shows a toast and stays on this screen. Because the name was
                // trimmed, input made only of spaces also ends here.
                if (wifi_ssid.equals("")) {
                    ToastUtil.show(R.string.wifi_account_isnotnull, 2000);
                    return;
                }
                if (password.equals(""))//密码为空时，弹框提示
                {
                    // Cancel only closes the dialog and leaves the user here to type a password.
                    // Confirm forwards the empty password, for networks that have none. The
                    // handler reads the wifi_ssid and password fields assigned just above.
                    new QMUIDialog.MessageDialogBuilder(AOSoftApInputWiFIActivity.this)
                            .setMessage(R.string.wifi_is_null)
                            .addAction("取消", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            })
                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();

                                    Intent intent = new Intent(AOSoftApInputWiFIActivity.this, AOSoftApActivity.class);
                                    intent.putExtra("deviceDetail", deviceTypeDetail);
                                    intent.putExtra("ssid", wifi_ssid);
                                    intent.putExtra("pwd", password);
                                    intent.putExtra("banner_url", banner_url);
                                    startActivity(intent);
                                    // Closing this screen means going back from AOSoftApActivity
                                    // does not land on the input form again.
                                    finish();
                                }
                            })
                            .show();
                } else {
                    Intent intent = new Intent(this, AOSoftApActivity.class);
                    intent.putExtra("deviceDetail", deviceTypeDetail);
                    intent.putExtra("ssid", wifi_ssid);
                    intent.putExtra("pwd", password);
                    intent.putExtra("banner_url", banner_url);
                    startActivity(intent);

                    finish();
                }
                break;
        }
    }



    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the name after the activity comes back into view, because the user may have
        // joined another network in system settings in the meantime.
        et_wifi_name.setText(mAOConnectWiFi.getSSID(this));
    }

    private BroadcastReceiver mWifiBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the Wi-Fi on/off and network-state actions are in the filter, so those two
            // later branches are the ones that get called.
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) { //wifi已成功扫描到可用wifi。
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {//wifi开关状态发生变化
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                // Wi-Fi on/off transitions are only logged. They do not change the form.
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        Log.e(TAG, "WIFI CLOSED");
                        break;
                    case WifiManager.WIFI_STATE_DISABLING:
                        Log.e(TAG, "WIFI CLOSING");
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        Log.e(TAG, "WIFI OPENED");
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        Log.e(TAG, "WIFI OPENING");
                        break;
                    default:
                        break;
                }

            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {//网络状态发生变化
                NetworkInfo netWorkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                        // A disconnect is only logged, so the last SSID stays in the field. On a
                        // connect, the field is overwritten with the new SSID, replacing anything
                        // the user typed.
                        if (NetworkInfo.State.DISCONNECTED.equals(netWorkInfo.getState())) {
                            Log.e(TAG, "====NETWORK_STATE_CHANGED_ACTION网络断开=====");

                        } else if (NetworkInfo.State.CONNECTED.equals(netWorkInfo.getState())) {
                            Log.e(TAG, "====NETWORK_STATE_CHANGED_ACTION网络连接=====" + " 当前的SSID=" + mAOConnectWiFi.getSSID(context));
                            et_wifi_name.setText(mAOConnectWiFi.getSSID(AOSoftApInputWiFIActivity.this));
                        }

            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removes the receiver registered in onCreate, so it does not outlive the activity or
        // touch its views after destruction.
        unregisterReceiver(mWifiBroadcastReceiver);
        super.onDestroy();
    }

}
