/*
 * Drives the soft-AP Wi-Fi setup of a camera through the EZOpenSDK and shows its two steps as
 * spinning, checked or failed icons. onCreate reads the intent, arms a 90-second watchdog and
 * starts the SDK configuration. The SDK callbacks and the watchdog both post message codes to
 * mHandler, which updates the icons on the main thread and records progress in ORI_STATE. Step one
 * succeeds on the SDK's onSuccess and step two on the connected-to-platform info code, after which
 * the flow moves to identity authentication; any handled error or the watchdog firing moves to the
 * error page. onDestroy tears down the timer, pending messages and the SDK configuration.
 */
package com.ao.supermanager.ys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.base.MyApplication;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.utils.CONSTANT;
import com.clj.fastble.data.BleDevice;
import com.ezviz.sdk.configwifi.EZConfigWifiInfoEnum;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.videogo.wificonfig.APWifiConfig;

import io.reactivex.disposables.Disposable;

import java.util.Timer;
import java.util.TimerTask;

public class YsSoftApLinkingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Watchdog delay in milliseconds: 90000 ms gives 90 seconds from onCreate until a timeout
     * error is posted, unless setAuthentication or goToWrongPage cancels the task first.
     */
    private static final int ALL_OUT_TIME = 90000;
    /**
     * Message codes handled by mHandler; the timer and the SDK callbacks send them, and ORI_STATE
     * stores the last one handled.
     */
    private static final int STEP_ONE_RIGHT = 0x00;
    private static final int STEP_ONE_ERROR = 0x01;
    private static final int STEP_TWO_RIGHT = 0x02;
    private static final int STEP_TWO_ERROR = 0x03;

    private TextView mTextViewTitle;
    private TextView mTextViewTip1;
    private TextView mTextViewTip2;
    private ImageView mImageViewStep1;
    private ImageView mImageViewStep2;
    private Disposable mDisposable;

    private String wifi_ssid = "";
    private String password = "";
    private String mac = "";
    private String productSeries = "";
    private String power = "";
    private String smallName = "";
    private String PlcDeviceId = "";
    Object[] splitData = null;
    DeviceTypeDetail detail;
    private RelativeLayout rl_left;
    private LinearLayout ll_last_tip;
    private TextView tv_binding_tip;
    int payLoad_Length = 0;
    private BleDevice bleDevice;
    byte[] lastByteGroup;
    byte[] crc16Hex;
    private String randomNumber = "";
    /**
     * Holds -1 until mHandler handles its first message; the watchdog reads it to decide whether a
     * timeout counts as a step-one or a step-two failure.
     */
    private int ORI_STATE = -1;
    private TimerTask overAllTask;
    /**
     * One timer per activity; it is cancelled in onDestroy, after which it cannot schedule tasks
     * again.
     */
    private final Timer overAllTimer = new Timer();
    private String pollingSpring = "0";
    private String mSerialNoStr = "";
    private String mSerialVeryCodeStr = "";
    private String deviceType = "";
    private EZProbeDeviceInfoResult mEZProbeDeviceInfo = null;
    /**
     * Chooses the boolean passed to startAPConfigWifiWithSsid: 0, which is also the default when
     * the extra is missing, passes true, 1 passes false, and any other value starts no
     * configuration at all.
     */
    private int from = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ys_softap_linking_layout);
        QMUIStatusBarHelper.translucent(this);
        initView();
        initListener();
        initData();
        // Only the step-one icon spins at first; step two starts spinning once step one succeeds.
        RotateAnimation r1 = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lir = new LinearInterpolator();//匀速
        r1.setInterpolator(lir);
        r1.setDuration(1500);// 设置动画持续周期
        r1.setRepeatCount(-1);// 设置重复次数,-1为永远
        r1.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
        r1.setStartOffset(10);// 执行前的等待时间
        mImageViewStep1.startAnimation(r1);
        // The watchdog is armed before the SDK call, so a callback that never arrives still ends
        // on the error page.
        startOverAllTimer();
        startYSAPLinking();

    }

    private void initView() {
        rl_left = findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.device_connecting));
        mTextViewTip1 = findViewById(R.id.tv_tip1);
        mTextViewTip2 = findViewById(R.id.tv_tip2);
        mImageViewStep1 = findViewById(R.id.iv_step1);
        mImageViewStep2 = findViewById(R.id.iv_step2);
        ll_last_tip = findViewById(R.id.ll_last_tip);
        tv_binding_tip = findViewById(R.id.tv_binding_tip);
        setStatusHeight();
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
        mTextViewTitle.setOnClickListener(this);
    }

    private void setStatusHeight() {
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        View v_statusBar = findViewById(R.id.v_statusBar);
        // The cast requires v_statusBar to sit in a LinearLayout; its height is set to the
        // inherited statusheight value.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        layoutParams.height = statusheight;
        v_statusBar.setLayoutParams(layoutParams);
    }

    private void initData() {
        if (getIntent() != null) {
            wifi_ssid = getIntent().getStringExtra("ssid");
            password = getIntent().getStringExtra("pwd");
            // detail is assigned only when the extra is present; otherwise it stays null and null
            // is forwarded to the next screen.
            if (((DeviceTypeDetail) getIntent().getSerializableExtra("deviceTypeDetail")) != null) {
                detail = (DeviceTypeDetail) getIntent().getSerializableExtra("deviceTypeDetail");
            }

            deviceType = getIntent().getStringExtra("device_type");
            mSerialNoStr = getIntent().getStringExtra("mSerialNoStr");
            mSerialVeryCodeStr = getIntent().getStringExtra("serial_very_code");
            from = getIntent().getIntExtra("from", 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        stopOverAllTask();
        overAllTimer.cancel();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        EZOpenSDK.getInstance().stopAPConfigWifiWithSsid();
        super.onDestroy();
    }

    /**
     * Takes plain 1 or 2, not the STEP_ constants; any other value changes nothing.
     */
    private void witchStepSuccess(int step) {
        switch (step) {
            case 1:
                mImageViewStep1.clearAnimation();
                mImageViewStep1.setImageResource(R.mipmap.select_checked);
                mImageViewStep2.setImageResource(R.mipmap.bluecircle);
                startRotateAnimation(mImageViewStep2);
                break;
            case 2:
                mImageViewStep2.clearAnimation();
                mImageViewStep2.setImageResource(R.mipmap.select_checked);
                break;

        }
    }

    /**
     * Takes STEP_ONE_ERROR or STEP_TWO_ERROR; only the step-two failure reveals the last tip
     * block.
     */
    private void witchStepError(int step) {
        switch (step) {
            case STEP_ONE_ERROR:
                mImageViewStep1.clearAnimation();
                mImageViewStep1.setImageResource(R.mipmap.ico_fail);
                tv_binding_tip.setVisibility(View.GONE);
                break;
            case STEP_TWO_ERROR:
                mImageViewStep2.clearAnimation();
                mImageViewStep2.setImageResource(R.mipmap.ico_fail);
                ll_last_tip.setVisibility(View.VISIBLE);
                tv_binding_tip.setVisibility(View.GONE);
                break;
        }

    }

    private void startRotateAnimation(ImageView view) {
        RotateAnimation r1 = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lir = new LinearInterpolator();//匀速
        r1.setInterpolator(lir);
        r1.setDuration(1500);// 设置动画持续周期
        r1.setRepeatCount(-1);// 设置重复次数,-1为永远
        r1.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
        r1.setStartOffset(10);// 执行前的等待时间
        view.startAnimation(r1);
    }

    /**
     * The device hotspot name and password are built from the serial and verify code; for example,
     * serial ABC and code XYZ give EZVIZ_ABC and EZVIZ_XYZ.
     */
    private void startYSAPLinking() {
        String tempSsid = "EZVIZ_" + mSerialNoStr;
        String tempPwd = "EZVIZ_" + mSerialVeryCodeStr;
        if (from == 0) {
            MyApplication.getOpenSDK().startAPConfigWifiWithSsid(wifi_ssid, password, mSerialNoStr, mSerialVeryCodeStr,
                    tempSsid, tempPwd,
                    true, apConfigCallback);
        } else if (from == 1) {
            MyApplication.getOpenSDK().startAPConfigWifiWithSsid(wifi_ssid, password, mSerialNoStr, mSerialVeryCodeStr,
                    tempSsid, tempPwd,
                    false, apConfigCallback);
        }
    }

    private void stopOverAllTask() {
        if (overAllTask != null) {
            overAllTask.cancel();
        }
    }

    private void startOverAllTimer() {
        // The task runs on the Timer's background thread, so it only posts a message and leaves
        // view changes to mHandler on the main thread.
        overAllTask = new TimerTask() {
            @Override
            public void run() {
                // A value of -1 means nothing was reported within 90 s, so step one failed; any
                // other value means step one was reached and step two timed out.
                if (ORI_STATE == -1) {
                    mHandler.sendEmptyMessage(STEP_ONE_ERROR);
                } else {
                    mHandler.sendEmptyMessage(STEP_TWO_ERROR);
                }
            }
        };
        overAllTimer.schedule(overAllTask, ALL_OUT_TIME);
    }

    private void setAuthentication() {
        // The watchdog is cancelled first so it cannot post an error after the activity has moved
        // on.
        stopOverAllTask();
        Intent intent = new Intent(this, YsIdentityAuthActivity.class);
        intent.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, detail);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("mSerialNoStr", mSerialNoStr);
        intent.putExtra("serial_very_code", mSerialVeryCodeStr);
        startActivity(intent);
        finish();
    }

    /**
     * Unlike setAuthentication, this also forwards the Wi-Fi ssid and password. It cancels the
     * watchdog before leaving.
     */
    private synchronized void goToWrongPage() {
        stopOverAllTask();
        Intent intent = new Intent(this, YsSoftApErrorPageActivity.class);
        intent.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, detail);
        intent.putExtra("ssid", wifi_ssid);
        intent.putExtra("pwd", password);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("mSerialNoStr", mSerialNoStr);
        intent.putExtra("serial_very_code", mSerialVeryCodeStr);
        startActivity(intent);
        finish();
    }

    /**
     * Created during activity construction on the main thread with the no-argument constructor, so
     * it is bound to the main looper and every icon change and navigation runs there, whatever
     * thread sent the message.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STEP_ONE_RIGHT:
                    ORI_STATE = STEP_ONE_RIGHT;
                    witchStepSuccess(1);
                    // Step one is done, so the SDK configuration is stopped here. The watchdog
                    // keeps running, but ORI_STATE is now 0, so a timeout is reported as a
                    // step-two failure.
                    MyApplication.getOpenSDK().stopAPConfigWifiWithSsid();
                    break;
                case STEP_TWO_RIGHT:
                    ORI_STATE = STEP_TWO_RIGHT;
                    witchStepSuccess(2);
                    setAuthentication();
                    break;
                case STEP_ONE_ERROR:
                    ORI_STATE = STEP_ONE_ERROR;
                    witchStepError(STEP_ONE_ERROR);
                    goToWrongPage();
                    break;
                case STEP_TWO_ERROR:
                    ORI_STATE = STEP_TWO_ERROR;
                    witchStepError(STEP_TWO_ERROR);
                    goToWrongPage();
                    break;
            }
        }
    };

    APWifiConfig.APConfigCallback apConfigCallback = new APWifiConfig.APConfigCallback() {

        @Override
        public void onSuccess() {
            // Like every callback here, it only posts to mHandler and never touches views
            // directly.
            mHandler.sendEmptyMessage(STEP_ONE_RIGHT);
            Log.e(TAG, "startAPConfigWifiWithSsid onSuccess mDeviceSerial = " + mSerialNoStr);
        }

        @Override
        public void OnError(int errorCode) {
            Log.d(TAG, "startAPConfigWifiWithSsid  OnError mDeviceSerial = " + mSerialNoStr);
            // the cases fall through on purpose, each code logs its own message and those below it
            switch (errorCode) {
                case 15://超时
                    Log.e(TAG, "超时");
                case 1://参数错误
                    Log.e(TAG, "参数错误");
                case 2://设备ap热点密码错误
                    Log.e(TAG, "设备ap热点密码错误");
                case 3://连接ap热点异常
                    Log.e(TAG, "连接ap热点异常");
                case 4://搜索WiFi热点错误
                    Log.e(TAG, "搜索WiFi热点错误");
                    break;
                // Unlisted codes only log and return: the configuration is not stopped, and the
                // watchdog still decides the outcome.
                default:
                    Log.e(TAG, "未知错误");
                    return;
            }
            // Reached only for codes 15 and 1 to 4. For example, code 3 logs two lines, then stops
            // the configuration and reports a step-one failure.
            MyApplication.getOpenSDK().stopAPConfigWifiWithSsid();
            mHandler.sendEmptyMessage(STEP_ONE_ERROR);
        }

        @Override
        public void onInfo(int infoCode, String message) {
            super.onInfo(infoCode, message);
            // Other info codes only reach the superclass; only the platform connection completes
            // step two.
            if (infoCode == EZConfigWifiInfoEnum.CONNECTED_TO_PLATFORM.code) {
                Log.e(TAG, "连接上平台");
                mHandler.sendEmptyMessage(STEP_TWO_RIGHT);
            }
        }
    };
}
