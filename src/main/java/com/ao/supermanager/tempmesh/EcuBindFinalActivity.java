/*
 * Shows a screen that reads a CenterInfo from the "center_info" extra. It shows or hides the
 * double-link and system-clone entries and lets the user toggle the ActiveService switch on the
 * server. onCreate runs initView, initData, initListener and ViewSet in that order, because
 * ViewSet reads both the found views and the flags initData derives. Toggling posts the opposite
 * of the current state, and the local flag and icon change only after the server replies with
 * status 200. family_id, statusheight, tipDialog and TAG are inherited from BaseActivity.
 */
package com.ao.supermanager.tempmesh;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.CenterInfo;
import com.ao.supermanager.doubleconnect.DoubleConnectSettingActivity;
import com.ao.supermanager.ecubackup.SysCloneAllowedActivity;
import com.ao.supermanager.ecubackup.SysCloneStartActivity;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

public class EcuBindFinalActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_left,rl_sys_clone,rl_doubleconnect;
    private TextView tv_next,tv_right,tv_title,
            tv_doucon_iswork,tv_clone_iswork;
    private View v_statusBar;
    private ImageView iv_switch;

    /**
     * These flags hold whether each feature is on; centerInfo's Is_ fields decide separately
     * whether its entry is shown at all.
     */
    private boolean isOpenSysClone=false,isOpenBulter=false,isOpendc=false;
    private CenterInfo centerInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById looks up views in it.
        setContentView(R.layout.activity_ecu_bind_final);
        QMUIStatusBarHelper.translucent(this);
        initView();
        initData();
        initListener();
        ViewSet();
    }

    private void initData() {
        centerInfo= (CenterInfo) getIntent().getSerializableExtra("center_info");
        // Each status maps to true only when it equals "1", so "0" or any other value gives false.
        if(centerInfo.getDoubleLink_Status().equals("1")){
            isOpendc=true;
        }else {
            isOpendc=false;
        }
        if(centerInfo.getSystemClone_Status().equals("1")){
            isOpenSysClone=true;
        }else {
            isOpenSysClone=false;
        }
        if(centerInfo.getActiveService_Status().equals("1")){
            isOpenBulter=true;
        }else {
            isOpenBulter=false;
        }
    }

    private void initView() {
        rl_left = findViewById(R.id.rl_left);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setText(getResources().getString(R.string.sure));
        tv_right.setVisibility(View.GONE);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.device_bind));
        v_statusBar = findViewById(R.id.v_statusBar);

        iv_switch = findViewById(R.id.iv_switch);
        tv_doucon_iswork = findViewById(R.id.tv_doucon_iswork);
        tv_clone_iswork = findViewById(R.id.tv_clone_iswork);

        rl_sys_clone = findViewById(R.id.rl_sys_clone);
        rl_doubleconnect = findViewById(R.id.rl_doubleconnect);
        tv_next = findViewById(R.id.tv_next);
        // Called last, once v_statusBar has been found.
        setStatusHeight();
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        iv_switch.setOnClickListener(this);
        rl_sys_clone.setOnClickListener(this);
        rl_doubleconnect.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    private void setStatusHeight(){
        // The placeholder is sized to statusheight. The cast requires the view's parent to be a
        // LinearLayout, or it throws ClassCastException.
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        layoutParams.height=statusheight;
        v_statusBar.setLayoutParams(layoutParams);
    }

    private void ViewSet() {
        //按中心信息显示双联与系统克隆入口
        if (centerInfo != null) {
            // Visibility comes from the Is_ availability flags, while the texts below come from
            // the _Status flags read in initData.
            if (centerInfo.isIs_DoubleLink()) {
                rl_doubleconnect.setVisibility(View.VISIBLE);
            } else {
                rl_doubleconnect.setVisibility(View.GONE);
            }
            if (centerInfo.isIs_SystemClone()) {
                rl_sys_clone.setVisibility(View.VISIBLE);
            } else {
                rl_sys_clone.setVisibility(View.GONE);
            }
        }
        if (isOpenSysClone) {
            tv_clone_iswork.setText("已开启");
        } else {
            tv_clone_iswork.setText("未开启");
        }
        if (isOpenBulter) {
            iv_switch.setBackgroundResource(R.mipmap.xia_switch_open);
        } else {
            iv_switch.setBackgroundResource(R.mipmap.xia_switch_close);
        }
        if (isOpendc) {
            tv_doucon_iswork.setText("已开启");
        } else {
            tv_doucon_iswork.setText("未开启");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.iv_switch:
                // Sends the opposite state, "0" when the switch is currently open and "1" when it
                // is closed. isOpenBulter is not changed here.
                switchBulterState(isOpenBulter?"0":"1");
                break;
            case R.id.rl_doubleconnect:
                // This screen is not finished, so pressing back returns to it.
                Intent souconIntent = new Intent(this, DoubleConnectSettingActivity.class);
                startActivity(souconIntent);
                break;
            // The next button and the back area both only close the screen.
            case R.id.tv_next:
                finish();
                break;
            case R.id.rl_sys_clone:
                // An enabled clone opens SysCloneStartActivity and a disabled one opens
                // SysCloneAllowedActivity; both receive family_id and finish this screen.
                if(isOpenSysClone){
                    Intent intent = new Intent(this, SysCloneStartActivity.class);
                    intent.putExtra("clone_family_id", family_id);
                    startActivity(intent);
                    finish();
                }else {
                    Intent i = new Intent(this, SysCloneAllowedActivity.class);
                    i.putExtra("clone_family_id", family_id);
                    startActivity(i);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void switchBulterState(String switchStatus){
        Map<String, Object> map = new HashMap<>();
        // The request body holds the family id and the requested "0" or "1" state.
        map.put("Family_Id", family_id);
        map.put("ActiveService_Status", switchStatus);

        RequestUtils.noHttpPostString(0, AHttp.USER_ALLOW_CLONE,map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The dialog is shown here and dismissed in onFinish, so it closes on success and
                // on failure.
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Any HTTP code other than 200 is ignored without feedback to the user.
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "switchBulterState--->result" + result);
                    // The body is parsed into a CResult, and the switch changes only when its own
                    // status is also 200.
                    CResult cResult = AHttp.getUpdateRoomDevice(result);
                    if(cResult.getStatus()==200){
                        // switchStatus is the value this request sent, so the flag ends up
                        // matching what the server accepted.
                        if(switchStatus.equals("1")){
                            isOpenBulter=true;
                        }else {
                            isOpenBulter=false;
                        }
                        if(isOpenBulter)iv_switch.setBackgroundResource(R.mipmap.xia_switch_open);
                        else iv_switch.setBackgroundResource(R.mipmap.xia_switch_close);
                        ToastUtil.show(cResult.getMsg());
                    }else {
                        // A rejected change shows the server's message and leaves the switch as it
                        // was.
                        ToastUtil.show(cResult.getMsg());
                    }

                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A failed request is only logged, so the switch keeps its previous state.
                Log.e("onFailed", "onFailed"+response.get());
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        });
    }


}
