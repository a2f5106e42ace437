/*
 * Final screen after linking a central controller. It labels the device by the stored BLE MCU page
 * choice, and on confirmation posts the user, device and family ids to ADD_CENTER_WIFI. Server
 * status 200 posts a "DOUBLE_LINK_OPEN" event, shows the server message and closes the screen.
 * Status 500 shows the message and stays open. user_id, family_id, tipDialog and statusheight are
 * not declared here and come from the parent class.
 */
package com.ao.supermanager.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class centerLinkCompleteActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_left, rl_relocation;
    private TextView mTextViewTitle;
    Button tv_finish;
    TextView tv_device_name;
    private String device_id;
    private String mac;
    private Button btn;
    private TextView tv_location_place;
    private String Latitude = "",Longitude = "",
            District = "",Street = "",StreetNum = "",AdCode = "",Country = "",Address = "",Province = "",City = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_link_complete);
        QMUIStatusBarHelper.translucent(this);
        initView();
        initListener();
        // Runs after initView because it writes into tv_device_name.
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void initData() {
        // Without a "device_id" extra, device_id stays null and the name label keeps its layout
        // text.
        if (getIntent().hasExtra("device_id")) {
            // MINI_MCU selects the first label; any other stored value, such as the OTHER_PRD
            // written by SelectSecDeviceKindActivity, selects the second.
            if (SpUtils.getBleMcuPage(this).equals(CONSTANT.MINI_MCU)) {
                tv_device_name.setText("微型中控器");
            } else {
                tv_device_name.setText("中控器");
            }
            device_id = getIntent().getStringExtra("device_id");
            Log.e(TAG, "device_id=" + device_id);
        }
    }

    private void initView() {
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        mTextViewTitle = (TextView) findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.link_complete));
        tv_finish = findViewById(R.id.tv_finish);
        tv_device_name = findViewById(R.id.tv_device_name);
        btn = findViewById(R.id.btn);
        tv_location_place = findViewById(R.id.tv_location_place);
        rl_relocation = findViewById(R.id.rl_relocation);
        setStatusHeight();
    }

    private void setStatusHeight() {
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        View view = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = statusheight;
        view.setLayoutParams(layoutParams);
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
        tv_finish.setOnClickListener(this);//点击成功
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Taps that Util.isFastClick2 treats as too rapid are dropped, which keeps a double tap on
        // the finish button from sending two requests.
        if (Util.isFastClick2()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_finish:
                //绑定地区设置wifi
                BindCityToWiFi();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destruction keeps the dialog's window from outliving the activity.
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 绑定wifi
     */
    private void BindCityToWiFi() {
        Map<String, Object> map = new HashMap();
        map.put("userId", user_id);
        // The device id extra is sent under the macAddress key.
        map.put("macAddress", device_id);
        map.put("familyId", family_id);
        Log.e(TAG, "map=" + map);
        // The callbacks are wrapped in OnBaseResponseListener together with this activity, and the
        // request uses request code 0.
        RequestUtils.noHttpNewPostString(0, AHttp.ADD_CENTER_WIFI, map, new OnBaseResponseListener<>(this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
                if (!isFinishing()) {
                    if (tipDialog != null) {
                        tipDialog.show();
                    }
                }
            }

            @Override
            public void onSucceed(int what, Response response) {
                // Only HTTP 200 is parsed; other codes end with no message.
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    Log.e(TAG, "========BindCityToWiFi========" + result);
                    CResult r = AHttp.getWifiCityRes(result);
                    if (r.getStatus() == 200) {
                        EventBusCarrier eventBusCarrier = new EventBusCarrier();
                        // Subscribers to "DOUBLE_LINK_OPEN" are notified before this screen
                        // closes.
                        eventBusCarrier.setEventType("DOUBLE_LINK_OPEN");
                        EventBus.getDefault().post(eventBusCarrier);
                        ToastUtil.show(r.getMsg());
                        finish();
                    } else if (r.getStatus() == 500) {
                        ToastUtil.show(r.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                // A failed request shows a network-error toast for 3000 ms and keeps the screen
                // open.
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                // Runs after success and failure alike; it checks for a closing activity and a
                // null dialog before dismissing.
                if (!isFinishing()) {
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                    }
                }
            }
        }));
    }

}
