/*
 * Shows the user's home page: a title built from the stored nickname or the formatted phone
 * number, and a count of devices loaded from the server. onCreate registers with EventBus and
 * onDestroy unregisters. Between those calls, an event of type "7777" runs getUserDevices again to
 * refresh the count. Each successful response replaces the contents of lists. The device row opens
 * DeviceDetailListActivity.
 */
package com.ao.supermanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.DeviceDetail;
import com.ao.supermanager.bean.DeviceDetailRes;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SPUtil;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalMyHomeActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mImageViewBack;
    private TextView mTextViewTitle;
    private RelativeLayout rl_setting_num;
    private TextView tv_setting_num;
    private TextView tv_homename;
    /**
     * Holds the devices from the last successful getUserDevices reply; it is created in onCreate
     * before the first request.
     */
    List<DeviceDetail> lists;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_my_home);
        // Registering here lets a "7777" event refresh the count while the page is open; onDestroy
        // balances this call.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        lists = new ArrayList<>();
        // lists must exist before this call, because the response callback clears and refills it.
        getUserDevices();
    }

    private void initView() {
        mImageViewBack = (ImageView) findViewById(R.id.iv_back);
        mTextViewTitle = (TextView) findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.my_home));
        rl_setting_num = (RelativeLayout) findViewById(R.id.rl_setting_num);
        tv_setting_num = (TextView) findViewById(R.id.tv_setting_num);
        tv_homename = (TextView) findViewById(R.id.tv_homename);
        // A set nickname wins; otherwise a stored mobile number is formatted, and with neither the
        // title keeps its layout text.
        String sp_phone= (String) SPUtil.getInstance("user_message").get("mobile", "");
        if (SpUtils.getNickName(this).equals("")){
            if (!"".equals(sp_phone)){
                // The title is the formatted number followed by 的家 ("'s home").
                tv_homename.setText( Util.phoneNumberFormat(sp_phone) +"的家");
            }
        }else{
            tv_homename.setText(SpUtils.getNickName(this)+"的家" );
        }
    }

    private void initListener() {
        mImageViewBack.setOnClickListener(this);
        rl_setting_num.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId=v.getId();
        if (viewId==R.id.iv_back){
            finish();
        }else if (viewId==R.id.rl_setting_num){
            startActivity(new Intent(this, DeviceDetailListActivity.class));
        }
    }

    /**
     * Posts User_Id to AHttp.getUserDevices with request id 9, and shows the progress dialog for
     * the length of the call.
     */
    private void getUserDevices() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("User_Id", user_id);
        RequestUtils.noHttpPostString(9, AHttp.getUserDevices, map, new
                OnResponseListener<String>() {
                    @Override
                    public void onStart(int what) {
                        if (!isFinishing())
                            tipDialog.show();
                    }

                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        // Any other HTTP status leaves the previous count on screen.
                        if (response.responseCode() == 200) {
                            //成功
                            String res = response.get();
                            Log.e(TAG, "========getUserDevices========" + res);
                            DeviceDetailRes deviceDetailRes = AHttp.getUserDetailList(res);
                            // Clearing before addAll stops repeated refreshes from piling up; for
                            // example 3 devices set the text to "3个设备".
                            lists.clear();
                            lists.addAll(deviceDetailRes.getLists());
                            tv_setting_num.setText(lists.size()+"个设备");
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the refresh starts from the UI thread; priority 90 places
     * this subscriber ahead of lower-priority ones for the same event.
     */
    @Subscribe(priority = 90, threadMode = ThreadMode.MAIN)
    public void handleEvent(EventBusCarrier eventBusCarrier) {
        if (eventBusCarrier.getEventType().equals("7777")) {
            //收到该事件后重新获取设备列表
            getUserDevices();
        }
    }
}
