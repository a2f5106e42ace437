/*
 * Lets the user confirm the Wi‑Fi name and password a new device should join, then passes both on
 * to AddDeviceStep1Activity_V2. onCreate registers with EventBus and for Wi‑Fi network-state
 * broadcasts, reads the current SSID into wifi_ssid and prefills the name field. The receiver and
 * onRestart repeat that read and also refill the password through setRememberPsw. On API level 27
 * the SSID comes from the active network's extra info with surrounding quotes stripped; on every
 * other level it comes from EasylinkP2P. onDestroy undoes both registrations.
 */
package com.ao.supermanager.activity.v2;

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
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.NetUtil;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import io.fogcloud.sdk.easylink.api.EasylinkP2P;
import io.fogcloud.sdk.easylink.helper.EasyLinkParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InputWifiActivity_V2 extends BaseActivity implements View.OnClickListener {

    private TextView mTextViewTitle;
    private Button tv_next;
    private EditText et_wifi_name;
    private EditText et_wifi_secret;
    /**
     * Drives only the password field's display; the typed text is never changed by it.
     */
    private CheckBox cb;/*密码可见=cb.isChecked*/
    DeviceTypeDetail deviceTypeDetail;
    private RelativeLayout rl_left;
    EasyLinkParams easylinkPara;
    /**
     * Starts empty and stays empty when no Wi‑Fi is connected, so the prefill check in onCreate
     * leaves the name field alone.
     */
    String wifi_ssid = "";
    /**
     * Built in EasyLinkInit; the receiver and getSSID call getSSID on it on every API level except
     * 27, so it must exist before they run.
     */
    EasylinkP2P elp2p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Has to come before setContentView, because window features are fixed once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_wifi);
        //沉浸式状态栏
        QMUIStatusBarHelper.translucent(this);
        // Paired with the unregister call in onDestroy; onEvent is the subscriber method.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        // This action is sticky, so the receiver is called with the current state shortly after
        // registering, even without a network change.
        listenwifichange();
        EasyLinkInit();
        // Only a real name is copied into the field: an empty value means no Wi‑Fi SSID was read,
        // and "unknown ssid" has already been handled by UnKnowSsidTip.
        if (!"".equals(wifi_ssid) && !"unknown ssid".equals(wifi_ssid)) {
            et_wifi_name.setText(wifi_ssid);
        }

        initData();

        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    et_wifi_secret.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_wifi_secret.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    private void initView() {
        mTextViewTitle = (TextView) findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.sure_wifi));
        tv_next = (Button) findViewById(R.id.tv_next);
        et_wifi_name = (EditText) findViewById(R.id.et_wifi_name);
        et_wifi_secret = (EditText) findViewById(R.id.et_wifi_secret);
        cb = (CheckBox) findViewById(R.id.cb);
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);

        // Must run after the title views are found, since it looks up the status bar placeholder
        // in the same layout.
        setStatusHeight();
    }

    private void setStatusHeight() {
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        View v_statusBar = (View) findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        // Sizes the placeholder to statusheight from BaseActivity, so content starts below the
        // status bar made translucent in onCreate.
        lp.height = statusheight;
        v_statusBar.setLayoutParams(lp);

    }

    private void initData() {
        if (getIntent() != null) {
            // Read under CONSTANT.PRO_DETAIL_ENTITY_KEY but forwarded under "deviceTypeDetail"; it
            // stays null when the extra is absent.
            deviceTypeDetail = (DeviceTypeDetail) getIntent().getSerializableExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY);
        }
    }

    private void initListener() {
        tv_next.setOnClickListener(this);
        rl_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click for which Util.isFastClick2 returns true is dropped before either button is
        // handled.
        if (Util.isFastClick2()) {
            return;
        }

        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;

            case R.id.tv_next:
                // The SSID is trimmed; the password is kept as typed, since spaces may be part of
                // it.
                wifi_ssid = et_wifi_name.getText().toString().trim();
                String password = et_wifi_secret.getText().toString();
                // An empty SSID only shows a toast; nothing is saved and no screen is opened.
                if (wifi_ssid.equals("")) {
                    ToastUtil.show(R.string.wifi_account_isnotnull, 2000);
                } else {
                    if (password.equals("")) {

                        // An empty password is allowed, but only after the user confirms it in
                        // this dialog. Cancel just closes it, and confirm runs the same
                        // save-and-open steps as the non-empty branch.
                        new QMUIDialog.MessageDialogBuilder(this)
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
                                        //保存wifi账号和wifi密码到SharedPreferences中
                                        SharedPreferences.Editor editor = getSharedPreferences("user_message", MODE_PRIVATE).edit();
                                        editor.putString("ssid", wifi_ssid);
                                        editor.putString("pwd", password);
                                        // commit writes synchronously, so the saved pair is on
                                        // disk before the next screen starts and before
                                        // setRememberPsw reads it on a later visit.
                                        editor.commit();
                                        // Needs the outer instance explicitly, because inside the
                                        // listener "this" is the dialog action listener.
                                        Intent intent = new Intent(InputWifiActivity_V2.this, AddDeviceStep1Activity_V2.class);
                                        intent.putExtra("deviceTypeDetail", deviceTypeDetail);
                                        intent.putExtra("ssid", wifi_ssid);
                                        intent.putExtra("pwd", password);
                                        // This screen is not finished, so returning from the next
                                        // step lands back here and onRestart refreshes the SSID.
                                        startActivity(intent);
                                    }
                                }).show();

                    } else {
                        //保存wifi账号和wifi密码到SharedPreferences中
                        SharedPreferences.Editor editor = getSharedPreferences("user_message", MODE_PRIVATE).edit();
                        editor.putString("ssid", wifi_ssid);
                        editor.putString("pwd", password);
                        editor.commit();

                        Intent intent = new Intent(this, AddDeviceStep1Activity_V2.class);
                        intent.putExtra("deviceTypeDetail", deviceTypeDetail);
                        intent.putExtra("ssid", wifi_ssid);
                        intent.putExtra("pwd", password);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    private void EasyLinkInit() {
        elp2p = new EasylinkP2P(this);
        // When the device is not on Wi‑Fi, wifi_ssid stays empty and the name field is left for
        // the user to fill in.
        if (NetUtil.isWiFi(this)) {
            if (Build.VERSION.SDK_INT == 27) {
                ConnectivityManager connectivityMgr = (ConnectivityManager) this
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                //获取连接状态
                NetworkInfo activeNetworkInfo = connectivityMgr.getActiveNetworkInfo();
                // On this API level the extra info holds the SSID wrapped in double quotes.
                String extraInfo = activeNetworkInfo.getExtraInfo();
                Log.e(TAG, "EasyLinkInit ssid=" + extraInfo);

                if (extraInfo != null) {
                    // Each quote is removed on its own. For "\"Home\"" (6 chars), substring(1, 6)
                    // gives "Home\"", then substring(0, 4) gives "Home".
                    if (extraInfo.startsWith("\"")) {
                        extraInfo = extraInfo.substring(1, extraInfo.length());
                    }
                    if (extraInfo.endsWith("\"")) {
                        extraInfo = extraInfo.substring(0, extraInfo.length() - 1);
                    }
                    wifi_ssid = extraInfo;
                }
            } else {
                wifi_ssid = elp2p.getSSID();
            }
            // Runs before onCreate fills the field, so the tip appears and the field stays empty
            // when the SSID is "unknown ssid".
            UnKnowSsidTip();
        }

    }

    private void listenwifichange() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Delivered on the main thread, so onReceive can update the EditTexts directly.
        registerReceiver(broadcastReceiver, filter);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Only a fully connected state triggers a refresh; connecting and disconnecting
                // states are ignored.
                if (info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                    if (NetUtil.isWiFi(InputWifiActivity_V2.this)) {
                        if (Build.VERSION.SDK_INT == 27) {
                            ConnectivityManager connectivityMgr = (ConnectivityManager) context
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
                                wifi_ssid = extraInfo;
                            }
                        } else {
                            wifi_ssid = elp2p.getSSID();
                        }

                        // Overwrites whatever the user typed whenever a Wi‑Fi connection
                        // completes.
                        et_wifi_name.setText(wifi_ssid);
                        // Swaps in the stored password when the new SSID matches the saved one,
                        // otherwise clears it.
                        setRememberPsw(wifi_ssid);
                        Log.e(TAG, "---wifi_ssid---" + wifi_ssid);
                        UnKnowSsidTip();
                    }

                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must mirror the registration in listenwifichange; unregistering a receiver that was
        // never registered throws.
        unregisterReceiver(broadcastReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusCarrier event) {
        // Only an event whose type equals "999999" closes this screen; every other type is
        // ignored.
        if (event.getEventType().equals("999999")) {
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the network after the activity comes back from being stopped, since the user
        // may have switched Wi‑Fi in the meantime.
        getSSID();
    }

    private void getSSID() {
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
                    wifi_ssid = extraInfo;
                }
            } else {
                wifi_ssid = elp2p.getSSID();
            }
            // Unlike the prefill in onCreate, this writes the SSID even if it is "unknown ssid";
            // UnKnowSsidTip clears it again just after.
            et_wifi_name.setText(wifi_ssid);

            setRememberPsw(wifi_ssid);

            Log.e(TAG, "---wifi_ssid---" + wifi_ssid);

            UnKnowSsidTip();

        }

    }

    private void UnKnowSsidTip() {
        // Exact, case-sensitive match on "unknown ssid": the user gets a toast and has to type the
        // name by hand.
        if (wifi_ssid.equals("unknown ssid")) {
            ToastUtil.show(R.string.wifi_no_location_tip, 2000);
            et_wifi_name.setText("");
        }
    }

    /**
     * 判断是否记住密码
     *
     * @param scanssid
     */
    private void setRememberPsw(String scanssid) {
        // For example, if the saved SSID is "Home" and the scan returns "Home", the saved password
        // is filled in; for "Office" the password field is cleared.
        if (!scanssid.equals(SpUtils.getSsid(this))) {
            et_wifi_secret.setText("");
        } else {
            et_wifi_secret.setText(SpUtils.getPwd(this));
        }
    }

}
