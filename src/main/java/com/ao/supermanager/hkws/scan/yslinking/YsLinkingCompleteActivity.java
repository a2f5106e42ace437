/*
 * Shows the final step of linking a camera and registers the device in a room. `onCreate` loads
 * the layout, finds the views, wires click handling, then reads the serial number, verify code and
 * access token from the launching intent. When the finish control is tapped with a non-empty room
 * name, `addDevice` posts the family id, serial and room name to the room-device endpoint. A
 * server status of 200 closes the screen and 500 shows the server message. `statusheight`,
 * `family_id`, `tipDialog` and `TAG` are not declared here, so they come from the inherited
 * `BaseActivity` chain.
 */
package com.ao.supermanager.hkws.scan.yslinking;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

public class YsLinkingCompleteActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_left;
    private TextView mTextViewTitle;
    Button tv_finish;
    TextView tv_devicename;
    private Button btn;
    private String mac;

    private TextView tv_location_place;
    private RelativeLayout rl_relocation;

    private String Latitude = "";
    private String Longitude = "";
    private String District = "";
    private String Street = "";
    private String StreetNum = "";
    private String AdCode = "";
    private String Country = "";
    private String Address = "";
    private String Province = "";
    private String City = "";

    private EditText et_roomname;

    /**
     * Filled from the "_mSerialNoStr" intent extra and sent as "deviceSerial"; it becomes null
     * when the extra is absent, because `getStringExtra` returns null for a missing key.
     */
    private String mSerialNoStr = "";//序列号
    private String mVerifyCode = null;
    private String accessToken="";

    /**
     * Set from the trimmed room-name field just before `addDevice` runs, and read by `addDevice`
     * when it builds the request map.
     */
    private String roomName="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ys_linking_final);
        QMUIStatusBarHelper.translucent(this);
        // `initView` must run before `initListener`, since the listeners attach to views that
        // `initView` looks up; calling them the other way round would hit null views.
        initView();
        initListener();
        initData();

        // Overrides whatever label the layout declares with a fixed device name.
        tv_devicename.setText("萤石摄像头");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    private void initData() {
        // Each extra read here is null if the caller did not put it, so the serial sent later can
        // be null.
        if (getIntent() != null) {
            mSerialNoStr = getIntent().getStringExtra("_mSerialNoStr");
            mVerifyCode = getIntent().getStringExtra("_mVerifyCode");
            accessToken = getIntent().getStringExtra("accessToken");
        }
    }

    private void initView() {
        rl_left = findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        //设置标题
        mTextViewTitle.setText(getResources().getString(R.string.link_complete));
        tv_finish = findViewById(R.id.tv_finish);
        tv_devicename = findViewById(R.id.et_devicename);
        btn=findViewById(R.id.btn);

        tv_location_place = findViewById(R.id.tv_location_place);
        rl_relocation = findViewById(R.id.rl_relocation);
        et_roomname=findViewById(R.id.et_roomname);

        setStatusHeight();
    }

    /**
     * Hides the title bar's right-hand action and sizes the status-bar placeholder to the
     * inherited `statusheight`. The cast requires the placeholder's parent to be a `LinearLayout`,
     * otherwise it throws `ClassCastException`.
     */
    private void setStatusHeight() {
        TextView tv_right = findViewById(R.id.tv_right);//右侧+号
        tv_right.setVisibility(View.GONE);
        View viewById = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewById.getLayoutParams(); //取控件当前的布局参数
        linearParams.height = statusheight;// 控件的高设成状态栏高度
        viewById.setLayoutParams(linearParams);//使设置好的布局参数应用到控件
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        //过快点击判断不可点击时间
        if (Util.isFastClick2())
            return;
        switch (v.getId()) {
            case R.id.rl_left:
                this.finish();
                break;
            case R.id.tv_finish:
                roomName =et_roomname.getText().toString().trim();
                // With an empty or all-blank room name nothing happens: no request is sent and no
                // message is shown.
                if(!"".equals(roomName)){
                    addDevice();
                }
                break;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that may still be showing from a pending request before the window is
        // destroyed.
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        super.onDestroy();

    }


    /**
     * Builds the request from `family_id`, `mSerialNoStr` and the `roomName` captured in
     * `onClick`, and sends it as request id 0. The progress dialog is shown in `onStart` and
     * hidden in `onFinish`.
     */
    private void addDevice() {
        Map<String, Object> map = new HashMap<>();
        map.put("Family_Id", family_id);
        map.put("deviceSerial", mSerialNoStr);
        map.put("Room_Name", roomName);
        Log.e(TAG, "map=" + map);
        RequestUtils.noHttpPostString(0, AHttp.YS_ADD_ROOM_DEVICE, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                //开启进度条
                if (!isFinishing()) {
                    if(tipDialog !=null){
                        tipDialog.show();
                    }
                }
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Only an HTTP 200 body is parsed. Inside it, status 200 closes the screen and 500
                // shows the server message; any other HTTP code or status is ignored without
                // feedback.
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "========addDevice========" + result);
                    CResult cResult = AHttp.getWifiCityRes(result);
                    if (cResult.getStatus() == 200) {
                        finish();
                    } else if (cResult.getStatus() == 500) {
                        ToastUtil.show(cResult.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A transport failure shows the generic network-error text for 3000 ms and leaves
                // the screen open so the user can retry.
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                //关闭进度条
                if (!isFinishing()) {
                    if(tipDialog !=null){
                        tipDialog.dismiss();
                    }
                }
            }
        });
    }
}
