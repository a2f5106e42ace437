/*
 * Lets the user type a camera serial number and verification code, checks them, probes the device
 * through the open SDK, and moves to the next setup screen that the result selects. Both values
 * can arrive prefilled from the launching intent, and they are passed onward under the same extra
 * keys. A click on save checks the serial format and the network on the main thread, then runs the
 * probe on a worker thread. The worker reports back through MessageHandler, whose handleMessage
 * runs on the main thread and picks the navigation. Each navigation posts a KILL_YS_SCAN event and
 * finishes this screen.
 */
package com.ao.supermanager.ys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.SelectRoomActivity;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.base.MyApplication;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalValidate;
import com.videogo.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class YsInputSNActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Entity handed on unchanged to whichever screen comes next.
     */
    DeviceTypeDetail detail;
    private LocalValidate mLocalValidate = null;
    /**
     * Written by the probe thread and read again inside the UI runnable it posts, so it must not
     * be replaced between the two.
     */
    private EZProbeDeviceInfoResult mEZProbeDeviceInfo = null;

    /**
     * Created in init() during onCreate on the main thread, so the no-argument Handler is bound to
     * the main looper. Until it exists, sendMessage only logs.
     */
    private MessageHandler mMsgHandler = null;
    /**
     * Values for Message.what. The probe's SDK error codes travel separately in arg1.
     */
    private static final int MSG_LOCAL_VALIDATE_SERIALNO_FAIL = 8;
    private static final int MSG_LOCAL_VALIDATE_CAMERA_PSW_FAIL = 9;
    private static final int MSG_ADD_CAMERA_SUCCESS = 10;
    private static final int MSG_ADD_CAMERA_FAIL = 12;
    protected static final int MSG_QUERY_CAMERA_FAIL = 0;
    protected static final int MSG_QUERY_CAMERA_SUCCESS = 1;
    private static final int SHOW_DIALOG_SET_WIFI = 16;

    /**
     * Start as intent extras and are overwritten with the trimmed field text on each save click.
     */
    private String mSerialNoStr = null;
    private String mSerialVeryCodeStr = null;
    private String deviceType = "";
    private EditText et_sn,et_val;
    private TextView mTextViewTitle;
    private QMUIRoundButton qrb_save;
    private RelativeLayout rl_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ys_input_snactivity);
        initData();
        initView();
        initListener();
        init();
        // Prefills both fields from the values read in initData, which must run first.
        if (deviceType != null) {
            et_sn.setText(mSerialNoStr);
            et_val.setText(mSerialVeryCodeStr);
        }
        MyApplication.getYsAccount();
    }

    private void initData() {
        // These keys match the extras written by the three goto methods, so screens in this flow
        // hand the same values along.
        deviceType = getIntent().getStringExtra("device_type");
        mSerialNoStr = getIntent().getStringExtra("mSerialNoStr");
        mSerialVeryCodeStr = getIntent().getStringExtra("serial_very_code");
        detail = (DeviceTypeDetail) getIntent().getSerializableExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY);
    }

    private void initView() {
        rl_left = findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.input_dev_sn));
        mTextViewTitle.setTextColor(getResources().getColor(R.color.xia_black));
        et_sn = findViewById(R.id.et_sn);
        et_val = findViewById(R.id.et_val);
        qrb_save = findViewById(R.id.qrb_save);
        setStatusHeight();
    }
    private void initListener() {
        rl_left.setOnClickListener(this);
        qrb_save.setOnClickListener(this);
    }
    /**
     * Hides the right-hand title action and sizes the status bar placeholder to statusheight from
     * the base activity. The cast requires the placeholder's layout params to be LinearLayout
     * params.
     */
    private void setStatusHeight() {
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        tv_right.setOnClickListener(this);
        View v_statusBar = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams statusPRlayoutParams = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        statusPRlayoutParams.height = statusheight;
        v_statusBar.setLayoutParams(statusPRlayoutParams);
    }
    private void init() {
        mMsgHandler = new MessageHandler();
    }

    @Override
    public void onClick(View v) {
        if (Util.isFastClick2()) { //防止快速点击
            return;
        }
        switch (v.getId()){
            case R.id.qrb_save:
                // Because the text is trimmed, input of only spaces becomes "" and is rejected
                // below.
                mSerialVeryCodeStr = getEditTextString(et_val);
                mSerialNoStr = getEditTextString(et_sn);

                if ("".equals(mSerialNoStr) || "".equals(mSerialVeryCodeStr)) {
                    ToastUtil.show("序列号验证码不能为空！");
                    return;
                }
                // The progress dialog stays up until a path in searchCameraBySN or
                // gotoWiFiInputPage dismisses it.
                tipDialog.show();
                searchCameraBySN();
                break;
            case R.id.rl_left:
                finish();
                break;
        }


    }
    private String getEditTextString(EditText edit) {
        return edit.getText().toString().trim();
    }

    /**
     * Runs on the main thread. The local format check runs first, then the network check, and each
     * one dismisses the dialog and returns early if it fails. Only then does a background probe
     * run with the serial and device type.
     */
    public void searchCameraBySN() {
        mLocalValidate = new LocalValidate();
        try {
            mLocalValidate.localValidatSerialNo(mSerialNoStr);
        } catch (BaseException e1) {
            // The error code rides in arg1, but the handler shows the same toast whatever its
            // value.
            sendMessage(MSG_LOCAL_VALIDATE_SERIALNO_FAIL, e1.getErrorCode());
            LogUtil.e(TAG, "searchCameraBySN-> local validate serial no fail, errCode:" + e1.getErrorCode());
            tipDialog.dismiss();
            return;
        }
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            ToastUtil.show("网络异常");
            tipDialog.dismiss();
            return;
        }
        // The SDK probe is called off the main thread. Its results reach the UI only through the
        // handler or runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                mEZProbeDeviceInfo = MyApplication.getOpenSDK().probeDeviceInfo(mSerialNoStr, deviceType);

                if (mEZProbeDeviceInfo != null) {
                    if (mEZProbeDeviceInfo.getBaseException() == null) {
                        sendMessage(MSG_QUERY_CAMERA_SUCCESS);
                    } else {
                        // Cases without break fall through. 120023 logs its own code and 120002
                        // before reaching 120029, and 120024 drops into the 120020/400031 branch.
                        // Each of these ends by sending MSG_QUERY_CAMERA_FAIL with the code in
                        // arg1.
                        switch (mEZProbeDeviceInfo.getBaseException().getErrorCode()) {
                            case 120023: {
                                Log.e(TAG, "120023");
                            }
                            case 120002: {
                                Log.e(TAG, "120002");
                            }
                            case 120029: {
                                // 这些错误码需要重新配网，在主线程上报失败
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LogUtil.i(TAG, "probeDeviceInfo fail :" + mEZProbeDeviceInfo.getBaseException().getErrorCode());
                                        sendMessage(MSG_QUERY_CAMERA_FAIL, mEZProbeDeviceInfo.getBaseException().getErrorCode());
                                    }
                                });
                                break;
                            }
                            case 120022: {
                                Log.e(TAG, "120022");
                                sendMessage(MSG_QUERY_CAMERA_FAIL, mEZProbeDeviceInfo.getBaseException().getErrorCode());
                                break;
                            }
                            case 120024: {
                                Log.e(TAG, "120024");
                            }
                            case 120020:
                            case 400031: {// 设备当前序列号已存在，不可重复添加设备
                                sendMessage(MSG_QUERY_CAMERA_FAIL, mEZProbeDeviceInfo.getBaseException().getErrorCode());
                                break;

                            }

                            default: {
                                ToastUtil.show("Request failed = " + mEZProbeDeviceInfo.getBaseException().getErrorCode());
                                break;
                            }
                        }
                    }
                } else {
                    // A null result is reported as code 120006, which the handler sends to its
                    // final else branch.
                    sendMessage(MSG_QUERY_CAMERA_FAIL, 120006);
                }
                // Runs after every outcome, including success, so the dialog closes even when no
                // navigation happens.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        tipDialog.dismiss();
                    }
                });

            }
        }.start();
    }

    /**
     * Both overloads take a Message from the pool and queue it to the main-thread handler. The
     * second overload's arg1 holds an SDK error code, not a position.
     */
    private void sendMessage(int what) {
        if (mMsgHandler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            mMsgHandler.sendMessage(msg);
        } else {
            LogUtil.e(TAG, "sendMessage-> mMsgHandler object is null");
        }
    }


    private void sendMessage(int what, int postion) {
        if (mMsgHandler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = postion;
            mMsgHandler.sendMessage(msg);
        } else {
            LogUtil.e(TAG, "sendMessage-> mMsgHandler object is null");
        }
    }
    /**
     * Dispatches on what, and for query failures arg1 picks the next screen. For example, arg1
     * 120029 opens the Wi-Fi input screen, 120020 opens room selection, and 120022, 120024, 400031
     * or 120006 only show a toast.
     */
    class MessageHandler extends Handler {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_LOCAL_VALIDATE_SERIALNO_FAIL:
                    ToastUtil.show("验证码有误！");
                    break;
                case MSG_LOCAL_VALIDATE_CAMERA_PSW_FAIL:
                    ToastUtil.show("验证码秘钥有误！");
                    break;
                // Success leads to the identity authentication screen with the entered values.
                case MSG_QUERY_CAMERA_SUCCESS:
                    ToastUtil.show("设备查询成功，已经配上网了 但是没有添加设备到用户下！");
                    gotoVerifyPage();
                    break;
                case MSG_QUERY_CAMERA_FAIL:
                    if ((msg.arg1 == 120023)|| (msg.arg1 == 120002) || (msg.arg1 == 120029)) {
                        gotoWiFiInputPage();

                    } else if (msg.arg1 == 120020) {
                        gotoSelectRoomPage();
                    } else {
                        ToastUtil.show("设备已添加");
                    }
                    break;
                case MSG_ADD_CAMERA_SUCCESS:
                    gotoWiFiInputPage();
                    break;
                case MSG_ADD_CAMERA_FAIL:
                    ToastUtil.show("设备添加失败！");
                    break;
                default:
                    LogUtil.e(TAG, "not solove the message" + msg.toString());
                    break;
            }
        }
    }

    /**
     * 跳转到路由器页面
     */
    private void gotoWiFiInputPage() {
        // The probe thread also dismisses the dialog, and the two can run in either order, so the
        // dialog is dismissed here only while it is still showing.
        if (tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        // Posts an event typed KILL_YS_SCAN on the default EventBus for any subscriber before
        // starting the next screen.
        EventBusCarrier carrier = new EventBusCarrier();
        carrier.setEventType("KILL_YS_SCAN");
        EventBus.getDefault().post(carrier);
        Intent intent = new Intent(YsInputSNActivity.this, YsInputWifiActivity_V2.class);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("mSerialNoStr", mSerialNoStr);
        intent.putExtra("serial_very_code", mSerialVeryCodeStr);
        intent.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, detail);
        startActivity(intent);
        // finish removes this screen from the back stack, so pressing back on the Wi-Fi page does
        // not return here.
        finish();
    }

    /**
     * Same handoff as gotoWiFiInputPage but targeting the identity authentication screen. The
     * dialog is left to the probe thread's dismissal.
     */
    private void gotoVerifyPage() {
        EventBusCarrier carrier = new EventBusCarrier();
        carrier.setEventType("KILL_YS_SCAN");
        EventBus.getDefault().post(carrier);
        Intent intent = new Intent(YsInputSNActivity.this, YsIdentityAuthActivity.class);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("mSerialNoStr", mSerialNoStr);
        intent.putExtra("serial_very_code", mSerialVeryCodeStr);
        intent.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, detail);
        startActivity(intent);
        finish();
    }

    /**
     * 跳转到选择房间页面
     */
    private void gotoSelectRoomPage() {
        // Same event and extras as the other two handoffs; only the target screen differs.
        EventBusCarrier carrier = new EventBusCarrier();
        carrier.setEventType("KILL_YS_SCAN");
        EventBus.getDefault().post(carrier);
        Intent intent = new Intent(YsInputSNActivity.this, SelectRoomActivity.class);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("mSerialNoStr", mSerialNoStr);
        intent.putExtra("serial_very_code", mSerialVeryCodeStr);
        intent.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, detail);
        startActivity(intent);
        finish();
    }


}
