/*
 * Guide screen shown before manual pairing: Next opens ManualInputWifiActivity only when the
 * checkbox is ticked and the current SSID contains a fixed marker substring. AO_SSID is first read
 * from EasylinkP2P at creation, then refreshed by a Wi‑Fi network-state receiver and by onRestart.
 * Tapping the content row toggles the checkbox, as does tapping the checkbox itself. The receiver
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.ao.supermanager.activity.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.utils.NetUtil;
import com.ao.supermanager.utils.ToastUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import io.fogcloud.sdk.easylink.api.EasylinkP2P;

public class ManualPairGuideActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_left;
    private TextView mTextViewTitle;
    private Button btn_next;
    private CheckBox cb;
    private LinearLayout ll_content;
    private DeviceTypeDetail deviceTypeDetail;
    private TextView tv_state;
    private String banner_url = "";

    /**
     * SSID of the current Wi‑Fi network as last read; Next compares against it, and it starts
     * empty.
     */
    private String AO_SSID = "";
    EasylinkP2P elp2p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_pair_guide);
        //沉浸式状态栏
        QMUIStatusBarHelper.translucent(this);
        initData();
        initView();
        initListener();
        listenwifichange();
        // Runs after the receiver is registered, but the receiver is only called once onCreate has
        // returned, by which time elp2p exists.
        EasyLinkInit();
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e(TAG, "B=" + isChecked);
                setState(isChecked);
            }
        });
    }

    private void setState(boolean isChecked) {
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        // Makes the whole content row a tap target that toggles the checkbox.
        ll_content.setOnClickListener(this);
    }

    private void initData() {
        deviceTypeDetail = (DeviceTypeDetail) getIntent().getSerializableExtra("deviceTypeDetail");
        // The banner URL is null when the extra is absent; both values are only forwarded.
        banner_url = getIntent().getStringExtra("banner_url");
    }

    private void EasyLinkInit() {
        elp2p = new EasylinkP2P(this);
        // Takes the SSID straight from EasylinkP2P, with no API-level branch and no Wi‑Fi check.
        AO_SSID = elp2p.getSSID();

    }

    private void listenwifichange() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // This action is sticky, so the receiver gets the current state soon after registering and
        // overwrites AO_SSID.
        registerReceiver(broadcastReceiver, filter);
    }

    private void initView() {
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        mTextViewTitle = (TextView) findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.manual_pair_guide));
        btn_next = (Button) findViewById(R.id.btn_next);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_state = (TextView) findViewById(R.id.tv_state);
        cb = (CheckBox) findViewById(R.id.cb);
        // Requires the views above, since it resizes the status bar placeholder to statusheight
        // from BaseActivity.
        setStatusHeight();
    }

    private void setStatusHeight() {
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        View v_statusBar = (View) findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        lp.height = statusheight;
        v_statusBar.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;

            case R.id.ll_content:
                // Flips the current state, so each tap on the row alternates ticked and unticked.
                cb.setChecked(!cb.isChecked());
                break;

            case R.id.btn_next:
                // Without the tick, the user only sees connect_manual_tip and stays here.
                if (cb.isChecked()) {
                    // A case-sensitive substring test: any SSID containing the marker passes,
                    // wherever the marker appears.
                    if (AO_SSID.indexOf("AOSMITH") != -1) {
                        Intent intent = new Intent(this, ManualInputWifiActivity.class);
                        intent.putExtra("deviceTypeDetail", deviceTypeDetail);
                        intent.putExtra("banner_url", banner_url);
                        startActivity(intent);
                        // Finishing means Back from the input screen returns past this guide.
                        finish();
                    } else {
                        // Shown when the checkbox is ticked but the current SSID lacks the marker,
                        // including when it is empty.
                        ToastUtil.show(R.string.connect_ao_tip, 3000);
                    }
                } else {
                    ToastUtil.show(R.string.connect_manual_tip, 3000);
                }
                break;
        }
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Only a completed connection refreshes AO_SSID; other states keep the previous
                // value.
                if (info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                    if (Build.VERSION.SDK_INT == 27) {
                        ConnectivityManager connectivityMgr = (ConnectivityManager) context
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                        //获取连接状态
                        NetworkInfo activeNetworkInfo = connectivityMgr.getActiveNetworkInfo();
                        // Defaults to empty, so with no active network AO_SSID becomes "" and Next
                        // shows connect_ao_tip.
                        String extraInfo = "";
                        if (activeNetworkInfo != null) {
                            extraInfo = activeNetworkInfo.getExtraInfo();
                        }
                        if (extraInfo != null) {
                            // Strips the quotes around the SSID one side at a time; "\"Net\""
                            // becomes "Net".
                            if (extraInfo.startsWith("\"")) {
                                extraInfo = extraInfo.substring(1, extraInfo.length());
                            }
                            if (extraInfo.endsWith("\"")) {
                                extraInfo = extraInfo.substring(0, extraInfo.length() - 1);
                            }
                            AO_SSID = extraInfo;
                        }
                    } else {
                        AO_SSID = elp2p.getSSID();
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must match the registration in listenwifichange, so the receiver does not outlive the
        // activity.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the SSID when the user returns to this screen, for example after changing
        // networks elsewhere.
        getSSID();
    }

    private void getSSID() {
        // When not on Wi‑Fi, AO_SSID keeps its previous value instead of being cleared.
        if (NetUtil.isWiFi(this)) {
            if (Build.VERSION.SDK_INT == 27) {
                ConnectivityManager connectivityMgr = (ConnectivityManager) this
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                //获取连接状态
                NetworkInfo activeNetworkInfo = connectivityMgr.getActiveNetworkInfo();
                String extraInfo = activeNetworkInfo.getExtraInfo();

                if (extraInfo != null) {
                    if (extraInfo.startsWith("\"")) {
                        extraInfo = extraInfo.substring(1, extraInfo.length());
                    }
                    if (extraInfo.endsWith("\"")) {
                        extraInfo = extraInfo.substring(0, extraInfo.length() - 1);
                    }
                    AO_SSID = extraInfo;
                }
            } else {
                AO_SSID = elp2p.getSSID();
            }
        }
    }
}
