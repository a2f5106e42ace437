/*
 * Screen where the user confirms the router Wi-Fi name and password before device setup through
 * the device's own hotspot. onCreate reads the intent extras, binds the views, creates the
 * EasylinkP2P helper used to read the SSID, pre-fills the fields and registers a receiver that
 * refills them when Wi-Fi connects. onRestart refills them again, and onDestroy unregisters the
 * receiver. Next validates the fields, saves them to the "user_message" preferences and passes
 * them, with the incoming extras, to YsSoftApLinkingActivity.
 */
package com.ao.supermanager.ys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.NetUtil;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import io.fogcloud.sdk.easylink.api.EasylinkP2P;

/**
 * 萤石设备配网：确认设备要连接的路由器 Wi-Fi 和密码，再进入设备热点配网页面。
 * 设备类型、序列号、验证码按收到时的键名原样带给下一页。
 */
public class YsInputWifiActivity_V2 extends BaseActivity implements View.OnClickListener {

    private TextView mTextViewTitle;
    private Button tv_next;
    private EditText et_wifi_name;
    private EditText et_wifi_secret;
    private CheckBox cb;/*密码可见=cb.isChecked*/
    private RelativeLayout rl_left;
    private DeviceTypeDetail detail;
    private String deviceType = "";
    private String mSerialNoStr = "";
    private String mSerialVeryCodeStr = "";
    private String wifi_ssid = "";
    private EasylinkP2P elp2p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ys_input_wifi_v2);
        //沉浸式状态栏
        QMUIStatusBarHelper.translucent(this);
        initData();
        initView();
        initListener();
        // readSsid, called next, uses this helper on every API level except 27, so it must exist
        // before the first read.
        elp2p = new EasylinkP2P(this);
        readSsid();
        // The receiver is registered in onCreate and unregistered in onDestroy, so it also fires
        // while later screens cover this one.
        registerReceiver(broadcastReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    private void initData() {
        // getStringExtra returns null for a missing extra, which replaces the empty default and is
        // passed on to the next page as null.
        deviceType = getIntent().getStringExtra("device_type");
        mSerialNoStr = getIntent().getStringExtra("mSerialNoStr");
        mSerialVeryCodeStr = getIntent().getStringExtra("serial_very_code");
        // Read under CONSTANT.PRO_DETAIL_ENTITY_KEY but passed on under "deviceTypeDetail"; the
        // other three extras keep their incoming keys.
        detail = (DeviceTypeDetail) getIntent().getSerializableExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY);
    }

    private void initView() {
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.sure_wifi));
        tv_next = findViewById(R.id.tv_next);
        et_wifi_name = findViewById(R.id.et_wifi_name);
        et_wifi_secret = findViewById(R.id.et_wifi_secret);
        cb = findViewById(R.id.cb);
        rl_left = findViewById(R.id.rl_left);
        setStatusHeight();
    }

    private void setStatusHeight() {
        View v_statusBar = findViewById(R.id.v_statusBar);
        // The cast requires the status bar placeholder's parent to be a LinearLayout. Its height
        // is set to the status bar height so the content clears the translucent status bar set in
        // onCreate.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        lp.height = statusheight;
        v_statusBar.setLayoutParams(lp);
    }

    private void initListener() {
        tv_next.setOnClickListener(this);
        rl_left.setOnClickListener(this);
        cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Checked shows the password as plain text, and unchecked masks it again.
            if (isChecked) {
                et_wifi_secret.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                et_wifi_secret.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The gate is Util's single static one-second window, so a click within a second of any
        // other throttled click anywhere in the app is dropped.
        if (Util.isFastClick2()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_next:
                // The SSID is trimmed but the password is not, because leading or trailing spaces
                // can be part of a real password.
                wifi_ssid = et_wifi_name.getText().toString().trim();
                String password = et_wifi_secret.getText().toString();
                if ("".equals(wifi_ssid)) {
                    // 2000 ms is not above ToastUtil's 2000 threshold, so this shows a short
                    // toast.
                    ToastUtil.show(R.string.wifi_account_isnotnull, 2000);
                } else if ("".equals(password)) {
                    // 无密码的 Wi-Fi 需要用户确认
                    new QMUIDialog.MessageDialogBuilder(this)
                            .setMessage(R.string.wifi_is_null)
                            .addAction("取消", (dialog, index) -> dialog.dismiss())
                            .addAction("确定", (dialog, index) -> {
                                dialog.dismiss();
                                // wifi_ssid is the field, read when the user confirms; password is
                                // the local captured when Next was pressed.
                                gotoSoftApLinkingPage(wifi_ssid, password);
                            }).show();
                } else {
                    gotoSoftApLinkingPage(wifi_ssid, password);
                }
                break;
        }
    }

    /**
     * 保存 Wi-Fi 账号密码，进入设备热点配网页面
     */
    private void gotoSoftApLinkingPage(String ssid, String password) {
        SharedPreferences.Editor editor = getSharedPreferences("user_message", MODE_PRIVATE).edit();
        editor.putString("ssid", ssid);
        editor.putString("pwd", password);
        // commit writes synchronously, so the values are stored before the next activity starts.
        editor.commit();
        Intent intent = new Intent(this, YsSoftApLinkingActivity.class);
        intent.putExtra("deviceTypeDetail", detail);
        intent.putExtra("ssid", ssid);
        intent.putExtra("pwd", password);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("mSerialNoStr", mSerialNoStr);
        intent.putExtra("serial_very_code", mSerialVeryCodeStr);
        // 0：由配网页自动连接设备热点
        intent.putExtra("from", 0);
        startActivity(intent);
    }

    /**
     * 手机连着 Wi-Fi 时取当前 Wi-Fi 名称填入，并填入记住的密码
     */
    private void readSsid() {
        // Off Wi-Fi the fields are left exactly as they are.
        if (!NetUtil.isWiFi(this)) {
            return;
        }
        if (Build.VERSION.SDK_INT == 27) {
            // Android 8.1 上从当前网络的附加信息中取名称，去掉两端引号
            ConnectivityManager connectivityMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityMgr.getActiveNetworkInfo();
            // For Wi-Fi, extraInfo carries the SSID, often wrapped in double quotes. Each end is
            // stripped separately, so "\"Home\"" becomes Home.
            String extraInfo = activeNetworkInfo.getExtraInfo();
            if (extraInfo != null) {
                if (extraInfo.startsWith("\"")) {
                    extraInfo = extraInfo.substring(1);
                }
                if (extraInfo.endsWith("\"")) {
                    extraInfo = extraInfo.substring(0, extraInfo.length() - 1);
                }
                // A null extraInfo leaves wifi_ssid at its previous value, either the initial
                // empty string or the last name read.
                wifi_ssid = extraInfo;
            }
        } else {
            wifi_ssid = elp2p.getSSID();
        }
        Log.e(TAG, "---wifi_ssid---" + wifi_ssid);
        if ("unknown ssid".equals(wifi_ssid)) {
            // 没有定位权限时取不到名称，请用户手动输入
            ToastUtil.show(R.string.wifi_no_location_tip, 2000);
            // Both fields are cleared so a name or password from an earlier read is not left in
            // place.
            et_wifi_name.setText("");
            et_wifi_secret.setText("");
            return;
        }
        et_wifi_name.setText(wifi_ssid);
        // 只有和记住的 Wi-Fi 同名时才填入记住的密码
        if (wifi_ssid.equals(SpUtils.getSsid(this))) {
            et_wifi_secret.setText(SpUtils.getPwd(this));
        } else {
            et_wifi_secret.setText("");
        }
    }

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Only the CONNECTED state triggers a refill, so connecting and disconnecting updates
            // are ignored.
            if (info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                readSsid();
            }
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs whenever the user returns to this screen, and while on Wi-Fi it overwrites anything
        // they typed in both fields.
        readSsid();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the receiver is never left registered after the
        // activity is destroyed.
        unregisterReceiver(broadcastReceiver);
    }
}
