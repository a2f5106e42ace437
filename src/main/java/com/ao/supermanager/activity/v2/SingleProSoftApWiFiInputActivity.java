/*
 * Asks for the Wi-Fi name and password a device should join, fills both from the launching intent,
 * and on Next stores them in the "user_message" preferences and opens SoftApWifiScanResultActivity
 * with the device detail, ssid and pwd. onCreate looks up the views first, then wires clicks, then
 * loads data, so every field exists before initData writes to it. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy. It finishes itself when a "BLESUCCESS" or
 * REFRESH_HEART_BEAT event arrives, because gotoPage leaves it on the back stack.
 */
package com.ao.supermanager.activity.v2;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.SoftApWifiScanResultActivity;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.utils.CONSTANT;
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

public class SingleProSoftApWiFiInputActivity extends BaseActivity {

    private TextView mTextViewTitle;
    private EditText et_wifi_name,et_wifi_secret;
    private CheckBox cb;
    private Button tv_next;
    private RelativeLayout rl_left;

    /**
     * Hold the last name and password read from the intent or the inputs; onClick refills both
     * from the fields before gotoPage reads them, and the intent values may be null when those
     * extras are absent.
     */
    private String ssid = "",pwd = "";

    /**
     * Passed on unchanged to the next page; stays null when the intent has no
     * PRO_DETAIL_ENTITY_KEY extra.
     */
    DeviceTypeDetail deviceTypeDetail;

    private Dialog mcuDialog;
    private int mCurrentDialogStyle = R.style.QMUI_Dialog;
    private int mcuSelected = -1;

    EasyLinkParams easylinkPara;
    EasylinkP2P elp2p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pro_soft_ap_wi_fi_input);
        QMUIStatusBarHelper.translucent(this);
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initData();
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    // 显示内容
                    et_wifi_secret.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    // 隐藏内容
                    et_wifi_secret.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
            }
        });
    }



    private void initView() {
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.sure_wifi));
        tv_next = (Button) findViewById(R.id.tv_next);
        et_wifi_name = findViewById(R.id.et_wifi_name);
        et_wifi_secret = findViewById(R.id.et_wifi_secret);
        cb =  findViewById(R.id.cb);
        rl_left = findViewById(R.id.rl_left);
        setStatusHeight();
    }

    /**
     * Gives the v_statusBar placeholder the inherited statusheight so the title bar sits below the
     * translucent status bar set in onCreate; the cast requires the placeholder's parent to be a
     * LinearLayout.
     */
    private void setStatusHeight() {
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        View statusBar = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) statusBar.getLayoutParams();
        layoutParams.height = statusheight;
        statusBar.setLayoutParams(layoutParams);
    }

    private void initData() {
        // The password from SpUtils is shown first but is replaced below by the intent's pwd, so
        // the intent value wins, and an absent extra leaves the field empty.
        et_wifi_secret.setText(SpUtils.getPwd(this));
        if (getIntent() != null) {
            if (getIntent().hasExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY)) {
                deviceTypeDetail = (DeviceTypeDetail) getIntent().getSerializableExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY);
            }
            pwd = getIntent().getStringExtra("pwd");
            ssid = getIntent().getStringExtra("ssid");
        }
        et_wifi_name.setText(ssid);
        et_wifi_secret.setText(pwd);
    }


    private void initListener() {
        // Passing this works because onClick is an inherited listener method overridden here, so
        // both views share one handler.
        tv_next.setOnClickListener(this);
        rl_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A tap is dropped whenever Util.isFastClick2 returns true.
        if (Util.isFastClick2())return;
        switch (view.getId()) {
            case R.id.tv_next:
                // The SSID is trimmed before checking, so "  Home " is sent as "Home" and a name
                // of only spaces counts as empty; the password is kept as typed.
                ssid = et_wifi_name.getText().toString().trim();
                pwd = et_wifi_secret.getText().toString();
                if(ssid.equals("")){
                    ToastUtil.show(R.string.wifi_account_isnotnull,2000);
                    return;
                }

                // An empty password is allowed but must be confirmed: Cancel keeps the user on
                // this page with the inputs intact, and the confirm action continues to gotoPage
                // with pwd as an empty string.
                if (pwd.equals("")) {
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
                                    gotoPage();
                                }
                            })
                            .show();
                    return;
                }

                gotoPage();
                break;
                case R.id.rl_left:
                    finish();
                break;
            default:
                break;
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Priority 100 makes EventBus deliver this before lower-priority subscribers, and MAIN runs it
     * on the UI thread where finish() belongs; the two checks are independent and any other event
     * type is ignored.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusCarrier carrier) {
        if(carrier.getEventType().equals("BLESUCCESS")){
            finish();
        }
        if(carrier.getEventType().equals(CONSTANT.REFRESH_HEART_BEAT)){
            Log.e(TAG,"onEvent3");
            finish();
        }
    }



    @Override
    protected void onRestart() {
        super.onRestart();
    }



    /**
     * Writes ssid and pwd with commit(), which completes the write before returning, then starts
     * the scan-result page with the same values as extras; this activity is not finished, so back
     * returns to it with the inputs still filled.
     */
    private void gotoPage(){
        SharedPreferences.Editor editor = getSharedPreferences("user_message", MODE_PRIVATE).edit();
        editor.putString("ssid", ssid);
        editor.putString("pwd", pwd);
        editor.commit();
        Intent intent = new Intent(SingleProSoftApWiFiInputActivity.this, SoftApWifiScanResultActivity.class);
        intent.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY,deviceTypeDetail);
        intent.putExtra("ssid",ssid);
        intent.putExtra("pwd",pwd);
        startActivity(intent);
    }
}
