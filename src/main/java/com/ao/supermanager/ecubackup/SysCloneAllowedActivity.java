/*
 * Shows a consent screen for turning on system clone for one family. The family id comes from the
 * launching intent, and the next button sends a request only while the checkbox is ticked. That
 * request carries systemCloneState 1. When both the HTTP code and the parsed status are 200, the
 * screen posts a CLONE_STATE_OPEN event on the default EventBus, opens SysCloneStartActivity with
 * the same family id and finishes; a non-200 parsed status shows the server message instead.
 * onCreate reads the intent first, then looks up views, then attaches listeners to those views.
 */
package com.ao.supermanager.ecubackup;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.FamilySettingActivity;
import com.ao.supermanager.activity.v2.WebPolicyActivity;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 系统克隆——授权
 * 授权开启系统克隆
 */
public class SysCloneAllowedActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout rl_left;
    private TextView tv_right;
    private TextView tv_title;
    private LinearLayout ll_content;
    private Button btn_next;
    private View v_statusBar;
    /**
     * Consent checkbox; its checked state is the only gate between pressing btn_next and sending
     * the enable request.
     */
    private CheckBox cb;
    //系统克隆
    private String clone_family_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_clone_allowed);
        QMUIStatusBarHelper.translucent(this);
        // Must run before any request so clone_family_id holds the intent value; initView must
        // precede initListener because the listeners are set on the views it finds.
        initData();
        initView();
        initListener();
    }

    private void initView() {
        rl_left = (RelativeLayout)findViewById(R.id.rl_left);

        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(getResources().getString(R.string.sure));
        tv_right.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.sys_clone));
        v_statusBar = (View) findViewById(R.id.v_statusBar);
        cb = (CheckBox)findViewById(R.id.cb);
        ll_content = (LinearLayout)findViewById(R.id.ll_content);
        btn_next = (Button)findViewById(R.id.btn_next);
        // Runs after v_statusBar is looked up just above, since it resizes that view.
        setStatusHeight();
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        ll_content.setOnClickListener(this);
    }
    //获取statusBar高度，并设置view的高度
    private void setStatusHeight() {
        // The cast assumes the status bar view sits in a LinearLayout; its height becomes the
        // inherited statusheight value.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        layoutParams.height = statusheight;
        v_statusBar.setLayoutParams(layoutParams);
    }

    //获取传的参数
    private void initData() {
        // getStringExtra gives null when the extra is absent, replacing the empty-string default,
        // and that null is then sent as familyId.
        clone_family_id = getIntent().getStringExtra("clone_family_id");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.tv_link:
                Intent intent_web= new Intent(SysCloneAllowedActivity.this, WebPolicyActivity.class);
                intent_web.putExtra("url", "https://static.example/html/updatePrivacyPolicy.html");
                intent_web.putExtra("title", getResources().getString(R.string.yinsixieyi));
                startActivity(intent_web);
                break;
            case R.id.rl_left:
                finish();
                break;
            case R.id.btn_next:
                // Unticked consent only shows a toast for 2000 ms and sends nothing.
                if(cb.isChecked())
                    submitAllowCloneOrder();
                else
                    ToastUtil.show(R.string.please_cir_policy, 2000);
                break;
        }
    }
    /**
     * 授权、开启系统克隆
     */
    private void submitAllowCloneOrder() {
        // The imei comes from the static FamilySettingActivity.currentImei, so the request uses
        // whatever controller that field holds at this moment.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", user_id);
        map.put("familyId", clone_family_id);
        map.put("imei", FamilySettingActivity.currentImei);
        // State 1 enables cloning; SysCloneStartActivity posts 0 to the same endpoint to disable
        // it.
        map.put("systemCloneState", 1);
        OnBaseResponseListener<String> listener = new OnBaseResponseListener<>(this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
                // tipDialog is shown when the request starts and dismissed in onFinish, so it
                // covers both the success and the failure paths.
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response response) {
                // A response whose HTTP code is not 200 is ignored with no message.
                if (response.responseCode() == 200){
                    String result = (String) response.get();
                    Log.e(TAG, "submitAllowCloneOrder--->result" + result);
                    CResult info = AHttp.getCommonRes(result);
                    if (info.getStatus() == 200) {
                        //通知系统克隆状态已开启
                        EventBusCarrier carrier = new EventBusCarrier();
                        carrier.setEventType("CLONE_STATE_OPEN");
                        // The event is posted before this screen finishes, so subscribers learn of
                        // the new state; finishing keeps the consent screen off the back stack.
                        EventBus.getDefault().post(carrier);
                        Intent intent = new Intent(SysCloneAllowedActivity.this, SysCloneStartActivity.class);
                        intent.putExtra("clone_family_id", clone_family_id);
                        startActivity(intent);
                        finish();
                    }else{
                        ToastUtil.show(info.getMsg());
                    }
                }

            }

            @Override
            public void onFailed(int what, Response response) {

            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        });
        // Request id 0, posted to the endpoint shared with disabling.
        RequestUtils.noHttpNewPostString(0, AHttp.USER_ALLOW_CLONE, map, listener);
    }
}
