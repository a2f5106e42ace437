/*
 * Screen shown after a Bluetooth pairing attempt fails, offering two ways forward. initData reads
 * the device detail, Wi-Fi SSID and password from the intent, and both exits forward those same
 * three values. The retry button goes through a location permission check before opening
 * BleInputWifiActivity, while the manual link opens SingleProSoftApWiFiInputActivity straight
 * away. While alive the activity is registered on the default EventBus, and onEvent closes it when
 * another screen posts one of three event types, such as the "999999" that CloudBleGuideActivity
 * posts before starting a new scan.
 */
package com.ao.supermanager.activity.v2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.blenetlink.BleInputWifiActivity;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.ToastUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.Setting;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlePairWrongActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private RelativeLayout rl_left;
    private QMUIRoundButton btn_retry;
    private TextView tv_manual;
    private DeviceTypeDetail deviceTypeDetail;
    /**
     * The empty defaults are overwritten in initData, and getStringExtra returns null for a
     * missing extra, so ssid and pwd can be null and are then forwarded as null.
     */
    private String ssid = "";
    private String pwd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_pair_wrong);
        QMUIStatusBarHelper.translucent(this);
        initView();
        initData();
        // Registered after the views and data are set up and unregistered in onDestroy, so the bus
        // stops holding this activity once it is destroyed.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        // The same key is used when the detail is forwarded in onClick and
        // gotoBleInputWifiMsgPage, so the next screens read it back under that key.
        deviceTypeDetail = (DeviceTypeDetail) getIntent().getSerializableExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY);
        pwd = getIntent().getStringExtra("pwd");
        ssid = getIntent().getStringExtra("ssid");
    }

    private void initView() {
        tv_manual = findViewById(R.id.tv_manual);
        tv_manual.setOnClickListener(this);

        rl_left = findViewById(R.id.rl_left);
        rl_left.setOnClickListener(this);
        btn_retry = findViewById(R.id.btn_retry);
        btn_retry.setOnClickListener(this);


        tv_title = findViewById(R.id.tv_title); //标题
        tv_title.setText(getResources().getString(R.string.device_connecting));
        // Runs after the views above are found, because it looks up more views in the same layout.
        setStatusHeight();
    }

    private void setStatusHeight() {
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        View view = findViewById(R.id.v_statusBar);
        // The cast only works if the spacer's parent is a LinearLayout; any other parent throws
        // ClassCastException here.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Sizes the spacer to the inherited statusheight so that, with the translucent status bar
        // set in onCreate, the content starts below the bar instead of under it.
        lp.height = statusheight;
        view.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_left) {//返回
            finish();
        } else if (id == R.id.tv_manual) {
            // The manual path skips the permission check and opens the next screen directly.
            Intent intent = new Intent(this, SingleProSoftApWiFiInputActivity.class);
            intent.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, deviceTypeDetail);
            intent.putExtra("ssid", ssid);
            intent.putExtra("pwd", pwd);
            startActivity(intent);
        } else if (id == R.id.btn_retry) {
            checkBleLocationPermissions();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread so finish is called there, and priority 200 delivers it before
     * lower-priority subscribers on the same thread mode.
     */
    @Subscribe(priority = 200, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusCarrier carrier){
        Log.e(TAG,"onEvent");
        // The three checks are independent ifs rather than else-if, so each matching type reaches
        // a finish call; any other type is ignored.
        if(carrier.getEventType().equals("MANNUAL_WORNG_KILL")){
            finish();
        }
        if(carrier.getEventType().equals("999999")){
            Log.e(TAG,"onEvent2");
            finish();
        }

        if (carrier.getEventType().equals(CONSTANT.REFRESH_HEART_BEAT)){
            Log.e(TAG,"onEvent3");
            finish();
        }
    }

    //检查蓝牙需要的权限
    private void checkBleLocationPermissions() {
        // Below API 23 location permissions are granted at install time, so the else branch goes
        // straight to the next page.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                            // transformText turns the permission identifiers into readable group
                            // names for the dialog text.
                            String permissions = Permission.transformText(context, data).toString();
                            String message = "请授权该下的权限\n" + permissions;
                            new QMUIDialog.MessageDialogBuilder(BlePairWrongActivity.this)
                                    .setTitle("提示")
                                    .setMessage(message)
                                    .addAction("取消", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            // Cancelling ends this permission request; execute in
                                            // the other button resumes it and shows the system
                                            // prompt.
                                            executor.cancel();
                                            dialog.dismiss();

                                        }
                                    })
                                    .addAction("确定", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            executor.execute();
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }

                    })


                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // Reached once both coarse and fine location are granted.
                            gotoBleInputWifiMsgPage();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // Shown for 2000 ms on every denial, before the settings check below.
                            ToastUtil.show("没有授予定位权限，该功能无法使用",2000);
                            //到应用设置页面
                            if (AndPermission.hasAlwaysDeniedPermission(BlePairWrongActivity.this, permissions)) {
                                ShowSettingDialog(permissions);
                            }
                        }
                    })
                    .start();
        }else{
            gotoBleInputWifiMsgPage();
        }
    }

    /**
     * Lists the permanently denied permissions and, on confirm, opens this app's settings page.
     */
    private void ShowSettingDialog(List<String> data) {
        // 这里使用一个Dialog展示没有的权限
        String permissions = Permission.transformText(this, data).toString();
        String message = "请在设置中打开以下权限\n" + permissions;

        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage(message)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        AndPermission.with(BlePairWrongActivity.this)
                                .runtime()
                                .setting()
                                .onComeback(new Setting.Action() {

                                    @Override
                                    public void onAction() {
                                    }
                                })
                                .start();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    //进入wifi名称和密码输入页面
    private void gotoBleInputWifiMsgPage(){
        // This activity does not finish here, so it stays on the back stack beneath the Wi-Fi
        // input page.
        Intent intent = new Intent(this, BleInputWifiActivity.class);
        intent.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, deviceTypeDetail);
        intent.putExtra("ssid", ssid);
        intent.putExtra("pwd", pwd);
        startActivity(intent);
    }


}
