/*
 * Shows the device hotspot name and password, derived from the serial number and verification code
 * passed in, and lets the user retry joining that hotspot or open the system Wi-Fi settings.
 * initData runs before the labels are set because it builds both hotspot strings. Retry asks
 * AOConnectWiFiManager to add the network, then checks the current SSID three seconds later. On a
 * match or a reported success it forwards the Wi-Fi credentials and device data to
 * YsSoftApLinkingActivity and closes; otherwise it shows a toast. The Wi-Fi name and password from
 * the intent are only passed on, never used here.
 */
package com.ao.supermanager.ys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.utils.AOConnectWiFiManager;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class YsSoftApErrorPageActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_left ;// back button
    private TextView mTextViewTitle;// title
    DeviceTypeDetail detail;
    private QMUIRoundButton qrb_retry;// retry
    private TextView tv_hotspot_name;// device hotspot name
    private TextView tv_manual;// manual connection

    private AOConnectWiFiManager mAOConnectWiFi;
    private String mSerialNoStr = "";
    private String mSerialVeryCodeStr = "";
    private String deviceType = "";
    /**
     * Both hotspot strings are built in initData by putting the same fixed prefix before the
     * serial number and before the verification code; a missing extra gives the prefix followed by
     * "null".
     */
    private String hotSpotName = "";// hotspot name
    private String hotSpotSercet = "";// hotspot password
    private TextView tv_hot_sercet_name;
    private String wifi_ssid = "";// wifi name
    private String password = "";// wifi password

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ys_soft_ap_error_page);
        initData();
        initView();
        initListener();

        tv_hotspot_name.setText(hotSpotName);
        tv_hot_sercet_name.setText(hotSpotSercet);
        // Used only by the retry handler.
        mAOConnectWiFi = new AOConnectWiFiManager(this);
        Log.e(TAG, "\u9519\u8bef\u6307\u5bfc\u9875\u9762\u8fdb\u5165\u4e86");

    }

    private void initData() {
        wifi_ssid = getIntent().getStringExtra("ssid");
        password = getIntent().getStringExtra("pwd");
        // When the extra is absent, detail stays null and null is forwarded on retry.
        if (((DeviceTypeDetail) getIntent().getSerializableExtra("deviceTypeDetail")) != null) {
            detail = (DeviceTypeDetail) getIntent().getSerializableExtra("deviceTypeDetail");
        }
        deviceType = getIntent().getStringExtra("device_type");
        mSerialNoStr = getIntent().getStringExtra("mSerialNoStr");
        mSerialVeryCodeStr = getIntent().getStringExtra("serial_very_code");
        hotSpotName = "EZVIZ_" + mSerialNoStr;
        hotSpotSercet = "EZVIZ_" + mSerialVeryCodeStr;
    }

    private void initView() {
        rl_left = findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.connect_dev_hotspot));
        mTextViewTitle.setTextColor(getResources().getColor(R.color.xia_black));
        qrb_retry = findViewById(R.id.qrb_retry);
        tv_hotspot_name = findViewById(R.id.tv_hotspot_name);
        tv_manual = findViewById(R.id.tv_manual);
        tv_hot_sercet_name = findViewById(R.id.tv_hot_sercet_name);
        setStatusHeight();
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
        qrb_retry.setOnClickListener(this);
        tv_manual.setOnClickListener(this);
    }

    private void setStatusHeight() {
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        tv_right.setOnClickListener(this);
        View v_statusBar = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        // Sizes the placeholder view to the statusheight field, which is not declared in this
        // class.
        layoutParams.height = statusheight;
        v_statusBar.setLayoutParams(layoutParams);
    }


    @Override
    public void onClick(View v) {
        // When Util.isFastClick2 returns true the click is dropped before any branch runs.
        if (Util.isFastClick2()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.qrb_retry:
                // try to join the device hotspot automatically
                tipDialog.show();
                // The return value is captured now but read only in the delayed check; the last
                // argument is passed to the manager as is.
                boolean isConnectSuccess = mAOConnectWiFi.addNetWork(hotSpotName, hotSpotSercet, 2);
                // check the result after 3 seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The current SSID is checked first, so being on the hotspot counts even
                        // when addNetWork returned false; both success branches start the same
                        // screen with from set to 1 and finish this one.
                        if(mAOConnectWiFi.getSSID(YsSoftApErrorPageActivity.this).contains(hotSpotName)) {
                            tipDialog.dismiss();
                            Log.e(TAG, "\u9519\u8bef\u6307\u5bfc\u9875\u9762\u5173\u95ed\u4e86-1\uff01");
                            Intent intent = new Intent(YsSoftApErrorPageActivity.this, YsSoftApLinkingActivity.class);
                            intent.putExtra("deviceTypeDetail", detail);
                            intent.putExtra("ssid", wifi_ssid);// wifi name
                            intent.putExtra("pwd", password);// wifi password
                            intent.putExtra("device_type", deviceType);
                            intent.putExtra("mSerialNoStr", mSerialNoStr);
                            intent.putExtra("serial_very_code", mSerialVeryCodeStr);
                            intent.putExtra("from", 1);
                            startActivity(intent);
                            finish();
                        }else if(isConnectSuccess) {
                            tipDialog.dismiss();
                            Log.e(TAG, "\u9519\u8bef\u6307\u5bfc\u9875\u9762\u5173\u95ed\u4e86-2\uff01");
                            Intent intent = new Intent(YsSoftApErrorPageActivity.this, YsSoftApLinkingActivity.class);
                            intent.putExtra("deviceTypeDetail", detail);
                            intent.putExtra("ssid", wifi_ssid);// wifi name
                            intent.putExtra("pwd", password);// wifi password
                            intent.putExtra("device_type", deviceType);
                            intent.putExtra("mSerialNoStr", mSerialNoStr);
                            intent.putExtra("serial_very_code", mSerialVeryCodeStr);
                            intent.putExtra("from", 1);
                            startActivity(intent);
                            finish();
                        }else{
                            tipDialog.dismiss();
                            ToastUtil.show("\u8fde\u63a5\u5931\u8d25,\u8bf7\u5230Wi-Fi\u5217\u8868\u754c\u9762\u624b\u52a8\u8fde\u63a5EZVIZ_\u5f00\u5934\u7684\u70ed\u70b9");
                        }
                    }
                }, 3000);
                break;
            case R.id.tv_manual:
                // open the system Wi-Fi settings
                Intent intent2 = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent2);
                break;

        }
    }
}
