/*
 * Runs the device authorization step for a device identified by serial number. It first asks a
 * verify endpoint to start local authorization, and on success polls an add-device permission
 * endpoint every 20 seconds until it reports success. A two-minute countdown runs alongside; when
 * it ends, polling stops and a timeout view with a retry button replaces the timer, and retry
 * restarts both the countdown and the verify request. A successful poll forwards the serial,
 * verification code, device type and detail to SelectRoomActivity, while onDestroy stops the
 * countdown and polling.
 */
package com.ao.supermanager.ys;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.SelectRoomActivity;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.CountDownHelper;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.Util;
import com.ao.supermanager.ys.httpbean.YsPlatformRes;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yanzhenjie.nohttp.rest.Response;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 身份认证和授权
 */
public class YsIdentityAuthActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_left;
    private TextView mTextViewTitle;
    private TextView tv_time;
    private QMUIRoundButton btn_retry;
    private CountDownHelper mCountDownHelper;
    private LinearLayout ll_timeout;
    private LinearLayout ll_timing;
    //真实的序列号
    private String mSerialNoStr = "";
    /**
     * Comes from the "serial_very_code" extra and is sent as validateCode on each poll.
     */
    private String mSerialVeryCodeStr = "";
    private String deviceType = "";//设备所属类型
    DeviceTypeDetail detail;
    /**
     * Holds the polling subscription; it stays null until the verify request succeeds, which is
     * why stopPolling checks for null.
     */
    private Disposable mDisposable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ys_identity_auth);
        initData();
        initView();
        initListener();
        // The countdown starts before the verify request, so the two-minute window also covers the
        // time that request takes.
        setTimer();
        startLocalValidate();
    }

    private void initData() {
        deviceType = getIntent().getStringExtra("device_type");
        mSerialNoStr = getIntent().getStringExtra("mSerialNoStr");
        mSerialVeryCodeStr = getIntent().getStringExtra("serial_very_code");
        detail = (DeviceTypeDetail) getIntent().getSerializableExtra("deviceTypeDetail");
    }

    private void initView() {
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        mTextViewTitle = (TextView) findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.identify));
        mTextViewTitle.setTextColor(getResources().getColor(R.color.xia_black));
        tv_time = (TextView) findViewById(R.id.tv_time);
        ll_timeout = (LinearLayout) findViewById(R.id.ll_timeout);
        btn_retry = (QMUIRoundButton) findViewById(R.id.btn_retry);
        ll_timing = (LinearLayout) findViewById(R.id.ll_timing);
        Typeface tf = Typeface.createFromAsset(getAssets(), "font/pingfang_regular.ttf");
        tv_time.setTypeface(tf);
        setStatusHeight();
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
        btn_retry.setOnClickListener(this);
    }

    /**
     * 设置状态栏占位高度
     */
    private void setStatusHeight() {
        View statusBarView = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        linearLayoutParams.height = statusheight;
        statusBarView.setLayoutParams(linearLayoutParams);
    }

    @Override
    public void onClick(View view) {
        // When Util.isFastClick2 reports true the click is ignored, so a quick double tap does not
        // start two retries.
        if (Util.isFastClick2()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.btn_retry:
                // Retry resets the views to the timing state, then repeats the same start sequence
                // as onCreate.
                setTimingView();
                setTimer();
                startLocalValidate();
                break;
        }


    }

    private void setTimingView() {
        ll_timing.setVisibility(View.VISIBLE);
        ll_timeout.setVisibility(View.GONE);
        btn_retry.setVisibility(View.GONE);
    }

    private void setTimeOutView() {
        ll_timing.setVisibility(View.GONE);
        ll_timeout.setVisibility(View.VISIBLE);
        btn_retry.setVisibility(View.VISIBLE);
    }

    private void setTimer() {
        int minute = 2;//分钟
        // Two minutes gives 2 * 60 * 1000 = 120000 ms.
        int millis = minute * 60 * 1000;
        mCountDownHelper = new CountDownHelper(millis);
        mCountDownHelper.startCompute();
        mCountDownHelper.setOnCountDownListener(new CountDownHelper.OnCountDownListener() {
            @Override
            public void countDown(String minute, String second) {
                tv_time.setText(minute + ":" + second);
            }

            @Override
            public void countDownFinish() {
                Log.e("", "结束倒计时");
                mCountDownHelper.destory();
                // The Handler uses the current thread's looper; stopPolling and the timeout view
                // run 1000 ms after the countdown finishes.
                Handler handler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        stopPolling();
                        setTimeOutView();
                        return false;
                    }
                });
                handler.sendEmptyMessageDelayed(0, 1000);

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Both the countdown and any active polling are stopped before teardown so they do not
        // keep calling back into this activity.
        mCountDownHelper.destory();
        stopPolling();
        super.onDestroy();
    }

    //开始本地授权
    private void startLocalValidate() {
        Map<String, Object> params = new HashMap<>();
        params.put("accessToken", SpUtils.getYsAccessToken(this));
        params.put("deviceSerial", mSerialNoStr);
        // The server base is read from the system property supermanager.ys.server, falling back to
        // the built-in default host when the property is unset.
        RequestUtils.noHttpYsPostString(0, System.getProperty("supermanager.ys.server", "https://open.ys7.com") + "/api/lapp/keylock/local/verify", params, new OnBaseResponseListener<String>(this, new HttpInterceptorListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "startLocalValidate--->result" + result);
                    YsPlatformRes res = AHttp.getLockAuthRes(result);
                    // Polling begins only when the HTTP status is 200 and the parsed body code is
                    // the string "200"; the failure callbacks are empty, so on any other outcome
                    // the screen simply waits for the countdown to time out.
                    if (res != null && res.getCode().equals("200")) {
                        startPolling();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {

            }

            @Override
            public void onStart(int what) {

            }
        }));
    }

    private void PollingQueryCould() {
        Map<String, Object> params = new HashMap<>();
        params.put("accessToken", SpUtils.getYsAccessToken(this));
        params.put("deviceSerial", mSerialNoStr);
        params.put("accessToken", SpUtils.getYsAccessToken(this));
        params.put("validateCode", mSerialVeryCodeStr);
        params.put("accountId", SpUtils.getYsAccountIdToken(this));
        // Each poll sends the serial, verification code, token and account id; a parsed status of
        // 200 ends polling and moves on, and any other result leaves the next tick to try again.
        RequestUtils.noHttpNewPostString(0, AHttp.YS_ADD_DEVICE_ASSIGN_PERSSION, params, new OnBaseResponseListener<String>(this, new HttpInterceptorListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "PollingQueryCould--->result" + result);
                    CResult revertRePolling = AHttp.getLockAuthPollingRes(result);
                    if (revertRePolling != null && revertRePolling.getStatus() == 200) {
                        stopPolling();
                        gotoAddDevicePage();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {

            }

            @Override
            public void onStart(int what) {

            }
        }));
    }

    /**
     * 2分钟轮询/20秒钟一次发射
     */
    private void startPolling() {
        // interval(1, 20, SECONDS) with take(6) emits 0 through 5 at 1, 21, 41, 61, 81 and 101
        // seconds, so all six queries fall within the 120-second countdown.
        mDisposable = Observable.interval(1, 20, TimeUnit.SECONDS).
                        take(6).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                Log.e(TAG, "aLong=" + aLong);
                // On the sixth tick (aLong is 5) the subscription is disposed first and the query
                // below still goes out, making it the last one.
                if (aLong == 5) {
                    stopPolling();
                }
                PollingQueryCould();
            }
        });
    }

    private void stopPolling() {
        // The null check covers a countdown that ends before the verify request has succeeded,
        // when no subscription exists yet.
        if (mDisposable != null) mDisposable.dispose();
    }

    //跳转到选择房间添加设备页面
    private void gotoAddDevicePage() {
        Intent intent = new Intent(this, SelectRoomActivity.class);
        intent.putExtra("mSerialNoStr", mSerialNoStr);
        // The detail is forwarded under CONSTANT.PRO_DETAIL_ENTITY_KEY although it was read from
        // "deviceTypeDetail"; the other three keys match those read in initData.
        intent.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, detail);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("serial_very_code", mSerialVeryCodeStr);
        startActivity(intent);
        // finish removes this screen, so going back from room selection does not return to the
        // authorization step.
        finish();
    }

}
