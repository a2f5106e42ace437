/*
 * Provisions a device over its own Wi-Fi hotspot. Once the phone is on a hotspot whose SSID
 * contains NET_TAG, it opens a TCP link and writes the home Wi-Fi credentials as a JSON payload.
 * It then polls a cloud endpoint until the device reports in, and hands off to the next screen.
 * Callbacks from Netty, the two Timer threads and the RxJava interval all reach mHandler, which
 * updates the step icons on the main thread and routes success or failure. whichTcpReq records
 * whether the payload phase was reached, and both time-outs read it to decide which step to mark
 * failed. onDestroy tears down the timers, polling, TCP client, multicast lock and receiver that
 * onCreate sets up.
 */
package com.ao.supermanager.activity.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.ManualWrongPairActivity;
import com.ao.supermanager.activity.NewBulterServiceActivity;
import com.ao.supermanager.activity.SelectRoomActivity;
import com.ao.supermanager.activity.centerLinkCompleteActivity;
import com.ao.supermanager.ao.netty.NettyClient;
import com.ao.supermanager.ao.netty.NettyListener;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.base.MyApplication;
import com.ao.supermanager.bean.BleEntity;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.AOConnectWiFiManager;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.DistributionNetUtils;
import com.ao.supermanager.utils.Md5Util;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.yanzhenjie.nohttp.rest.Response;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements NettyListener so the TCP client reports connection states and received messages back
 * here. The screen shows step one (payload written), an intermediate step 2_1, and step two (cloud
 * confirmation).
 */
public class AOSoftApActivity extends BaseActivity implements View.OnClickListener, NettyListener {

    /**
     * Substring the current SSID must contain for the delayed check in onCreate to start the TCP
     * link.
     */
    private static final String NET_TAG = "AOSMITH";
    private String wifi_ssid = "";
    private String password = "";

    private ImageView mImageViewStep1;
    private TextView mTextViewTitle;
    private ImageView mImageViewStep2;
    private ImageView mImageViewStep2_1;
    private WifiManager.MulticastLock multicastLock;
    private RelativeLayout rl_left;
    private TextView tv_right;
    private String mac = "";
    private AOConnectWiFiManager mAOConnectWiFi;
    private WifiInfo wifiInfo;
    private ArrayList<ScanResult> wifiListCopy;
    private NettyClient mNettyClient;

    /**
     * Message codes for mHandler, values 0 to 4, one per step result.
     */
    private static final int STEP_ONE_RIGHT = 0;
    private static final int STEP_ONE_ERROR = 1;
    private static final int STEP_TWO_RIGHT = 2;
    private static final int STEP_TWO_ERROR = 3;
    private static final int STEP_TWO_ONE_RIGHT = 4;
    /**
     * Used as a message code, not as a duration; its value only has to differ from the step codes
     * above.
     */
    private static final int TCP_OUT_TIME_STATE = 10000;
    /**
     * Overall deadline of 1000 × 60 × 2 = 120000 ms, counted from onCreate and not from the
     * 3-second start delay.
     */
    private static final int ALL_OUT_TIME = 1000 * 60 * 2;
    private Disposable mDisposable;
    /**
     * Current time in milliseconds as text, set once in initData. It goes into the device payload
     * and is sent again with every cloud query, so the query names the same value the device
     * received.
     */
    private String randomNumber;
    /**
     * 60000 ms, restarted by every connect attempt.
     */
    private static final int TCP_TASK_OUT_TIME = 1000 * 60; //TCP通道超时时间设置
    /**
     * Each Timer owns a background thread. Its tasks only post messages to mHandler and never
     * touch views.
     */
    private final Timer tcp_Timer = new Timer();
    private TimerTask tcp_Task;
    /**
     * Built once in initData and written unchanged on every successful connection.
     */
    private String jsonStr = "";
    private boolean isAppearAONet = false;
    private String AONetName = "";
    private String User_SSID = "";
    private String Hot_Spot = "";
    private boolean isAOHotSpotComLocked = false;
    private static int WIFI_SCAN_FREQUENCY = 5000;
    /**
     * Each retried connect restarts the 60 s TCP time-out, so that deadline runs from the last
     * attempt, not the first.
     */
    private static int TCP_RETRY_CONNECT_FREQUENCY = 5000;
    private static int TCP_RETRY_MAX_TIMES = 10;
    /**
     * Starts at -1 and becomes 1 on the first successful TCP connect. From then on retries stop, a
     * closed link means the payload phase is over, and time-outs fail step two instead of step
     * one.
     */
    private int whichTcpReq = -1;
    int tcp_retry_times = 0;
    long time1;
    private final Timer overAllTimer = new Timer();
    private TimerTask overAllTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //延迟三秒再连接
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above must run before setContentView, so it comes first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aosoft_ap);
        QMUIStatusBarHelper.translucent(AOSoftApActivity.this);
        // initView must precede initListener, which attaches click handlers to the views it looks
        // up. initData builds the payload long before the delayed connect needs it.
        initView();
        initListener();
        initData();
        // The multicast lock taken here stays held for the activity's whole life and is released
        // in onDestroy.
        allowMulticast();
        // mWifiManager has to be set here, before the enable check and the delayed SSID check
        // below use it.
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mAOConnectWiFi = new AOConnectWiFiManager(AOSoftApActivity.this);
        wifiInfo = mAOConnectWiFi.getWifiInfo();
        IntentFilter filter = new IntentFilter();
        //wifi已成功扫描到可用wifi。
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        //WIFI开关
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        //网络连接状态
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        //请求状态变化
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mWifiBroadcastReceiver, filter);
        //旋转
        RotateAnimation operatingAnim = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        //设置旋转动画是线性的
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        //设置时间
        operatingAnim.setDuration((long) (1500));
        //设置重复次数：-1表示不停的重复
        operatingAnim.setRepeatCount(-1);
        operatingAnim.setFillAfter(true);
        operatingAnim.setStartOffset(10);
        // Same spinner settings as startRotateAnimation. It keeps turning until witchStepSuccess
        // or witchStepError clears it.
        mImageViewStep1.startAnimation(operatingAnim);

        // Wi-Fi is switched on only when it is off. The SSID is read only after the 3 s delay
        // below.
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
        new Handler().postDelayed(() -> {
            String main_softAp_ssid = mWifiManager.getConnectionInfo().getSSID();
            // getSSID usually returns the name in quotes, and a contains check tolerates that. Off
            // such a hotspot only a toast appears and nothing retries, so 120 s later the overall
            // timer marks step one failed.
            if (main_softAp_ssid.contains(NET_TAG)) {
                isAOHotSpotComLocked = true;
                time1 = System.currentTimeMillis();
                // Fixed address and port of the device. The client is created only in this branch,
                // and every later path that uses it starts from connect() here; onDestroy checks
                // it for null.
                mNettyClient = new NettyClient("10.10.10.1", 2050);
                connect();
            } else {
                ToastUtil.show("请先连接AOSMITH开头的热点网络");
            }

        }, 3000);

        // The overall deadline starts now, not after the 3 s delay.
        startOverAllTimer();
    }

    /**
     * Starts a TCP attempt and its 60 s time-out when not connected. When already connected it
     * disconnects instead and starts no timer.
     */
    final void connect() {
        //连接
        Log.d(TAG, "connect");
        if (!mNettyClient.getConnectStatus()) {
            // The listener is set before connect, so the first status change reaches this
            // activity.
            mNettyClient.setListener(AOSoftApActivity.this);
            mNettyClient.connect();
            startTcpTimer();
        } else {
            mNettyClient.disconnect();
        }
    }


    @Override
    protected void onDestroy() {
        // Each task is cancelled before its Timer, so no pending task posts to mHandler
        // afterwards. Timer.cancel also ends that timer's thread.
        stopOverAllTask();
        overAllTimer.cancel();
        if (mNettyClient != null) {
            mNettyClient.disconnect();
        }
        realseMultiLock();

        stopTcpTimer();
        tcp_Timer.cancel();

        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(mWifiBroadcastReceiver);
        // Disposing the interval stops further cloud queries. A request already sent is not
        // cancelled by this.
        stopPolling();
        super.onDestroy();
    }

    /**
     * Builds the credential payload once from these parts: SSID and password from the launching
     * intent, family_id, the session number, the environment chosen by AHttp.netIsDebug, and an
     * MD5-based secret derived from that number.
     */
    private void initData() {
        if (getIntent() != null) {
            wifi_ssid = getIntent().getStringExtra("ssid");
            password = getIntent().getStringExtra("pwd");
            // Keeps the user's network name so the pre-Android-10 path can rejoin it after the
            // payload is delivered.
            User_SSID = wifi_ssid;
        }
        BleEntity bleEntity = new BleEntity();
        bleEntity.setPassword(password);
        bleEntity.setSsid(wifi_ssid);
        bleEntity.setFd(family_id);
        randomNumber = String.valueOf(System.currentTimeMillis());
        bleEntity.setRandomNumber(randomNumber);
        if (AHttp.netIsDebug) {
            bleEntity.setEnv(CONSTANT.ENV_TEST);
        } else {
            bleEntity.setEnv(CONSTANT.ENV_PRO);
        }
        bleEntity.setAppSecret(Md5Util.encrypt(randomNumber, "APP_SECRET_PLACEHOLDER"));

        // WriteNullStringAsEmpty turns null string fields, such as a missing ssid or pwd extra,
        // into empty strings in the JSON.
        jsonStr = JSON.toJSONString(bleEntity, SerializerFeature.WriteNullStringAsEmpty);
    }

    private void initView() {
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        mTextViewTitle = (TextView) findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.device_connecting));
        mImageViewStep1 = (ImageView) findViewById(R.id.iv_step1);
        mImageViewStep2 = (ImageView) findViewById(R.id.iv_step2);
        mImageViewStep2_1 = (ImageView) findViewById(R.id.iv_step2_1);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);

        setStatusHeight();
    }

    /**
     * Sizes the status-bar placeholder to statusheight so content starts below the translucent
     * status bar set in onCreate. The cast requires that view's parent to be a LinearLayout.
     */
    private void setStatusHeight() {
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        //设定statusbar的高度
        View statusBar = (View) findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
        param.height = statusheight;
        statusBar.setLayoutParams(param);
    }

    private void initListener() {
        mTextViewTitle.setOnClickListener(this);
        rl_left.setOnClickListener(this);

    }

    /**
     * The title and the back area both route here, but only the back area has a case, so taps on
     * the title do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
        }
    }

    /**
     * Opens ManualWrongPairActivity and finishes this activity, so back navigation does not return
     * to it.
     */
    private void GoToPairWrongPage() {
        startActivity(new Intent(this, ManualWrongPairActivity.class));
        finish();
    }


    /**
     * Replies from the device are only logged. Progress depends on connection status and the cloud
     * query, not on anything the device sends.
     */
    @Override
    public void onMessageResponse(Object value) {
        Log.e(TAG, "onMessageResponse:" + value);
    }

    /**
     * Runs on the UI thread. Status 1 sends the payload, 0 ends the exchange once the payload
     * phase began, 2 schedules a retry, and any other value is only logged.
     */
    @Override
    public void onServiceStatusConnectChanged(int statusCode) {
        this.runOnUiThread(() -> {
            if (statusCode == 1) {
                Log.e(TAG, "STATUS_CONNECT_SUCCESS:");
                // Set before the write, so a close or time-out from here on counts against step
                // two, even if the write then fails.
                whichTcpReq = 1;

                Log.e(TAG, "jsonStr length=" + jsonStr.length());
                mNettyClient.sendMsgToServer(jsonStr, new ChannelFutureListener() {
                    @Override
                    public void operationComplete(ChannelFuture future) {
                        if (future.isSuccess()) {//如果写成功了，则后移
                            Log.e(TAG, "Write Success");
                            stopTcpTimer();
                            mHandler.sendEmptyMessage(STEP_ONE_RIGHT);
                        } else {
                            mHandler.sendEmptyMessage(STEP_ONE_ERROR);
                            Log.d(TAG, "Write auth error" + future.cause().getMessage());
                        }
                    }
                });
            } else if (statusCode == 0) {
                Log.e(TAG, "statusCode=0");
                Log.e(TAG, "第一次请求关闭");
                // A close before any successful connect is ignored here and left to the retry or
                // time-out paths.
                if (whichTcpReq == 1) {
                    //这里先判断 是第一次请求结束还是第二次请求结束
                    new Handler().postDelayed(() -> {
                        Log.e(TAG, "连接原来的wifi 延迟1秒去连接原来的wifi");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            EventBusCarrier eventBusCarrier = new EventBusCarrier();
                            eventBusCarrier.setEventType("SOFT_AP_TCP_SUCCESS");
                            EventBus.getDefault().post(eventBusCarrier);
                            Log.e(TAG, "---");
                        } else {
                            mAOConnectWiFi.addNetWork(User_SSID);
                        }

                    }, 1000);
                    // Disconnect and cancel the time-out right away; only the network switch waits
                    // the second.
                    mNettyClient.disconnect();
                    stopTcpTimer();
                }
            } else if (statusCode == 2) {
                Log.e(TAG, "当没有连接上模块热点，就开始connect了 || 鸿蒙系统 连接上了 但是必须点系统提示使用该网络使用才可以通讯");
                // Retries happen only before the first successful connect. The counter rises when
                // a retry fires 5 s later, not when it is scheduled. With TCP_RETRY_MAX_TIMES at
                // 10, scheduling stops once ten retries have run.
                if (whichTcpReq != 1) {
                    if (tcp_retry_times >= TCP_RETRY_MAX_TIMES) {
                        return;
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // connect() also restarts the 60 s TCP time-out for this attempt.
                            connect();
                            tcp_retry_times++;
                        }
                    }, TCP_RETRY_CONNECT_FREQUENCY);
                }
            } else {
                Log.e(TAG, "onServiceStatusConnectChanged:" + statusCode);
            }
        });
    }

    /**
     * Runs 60 s after the latest connect attempt unless a successful write or a close cancelled
     * the task. Before any connection it fails step one; after one it fails step two.
     */
    private void tcpOutTime() {
        mNettyClient.disconnect();
        if (whichTcpReq == -1) {
            witchStepError(1);
        } else {
            witchStepError(2);
        }
        Log.e(TAG, "tcpOutTime");
    }

    /**
     * Cancelling the task leaves tcp_Timer usable for new tasks; only Timer.cancel in onDestroy
     * ends it.
     */
    private void stopTcpTimer() {
        if (tcp_Task != null) {
            tcp_Task.cancel();
        }
    }

    /**
     * Schedules a one-shot task that posts TCP_OUT_TIME_STATE after TCP_TASK_OUT_TIME. The task
     * runs on the Timer thread, so the handler moves the work to the main thread.
     */
    private void startTcpTimer() {
        // A retried connect replaces the time-out of the try before it.
        stopTcpTimer();
        tcp_Task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = TCP_OUT_TIME_STATE;
                mHandler.sendMessage(message);
            }
        };
        tcp_Timer.schedule(tcp_Task, TCP_TASK_OUT_TIME);
    }

    /**
     * Advances the icons. Case 1 checks step one, spins step 2_1, and posts STEP_TWO_ONE_RIGHT
     * after 5 s. Case 2 checks step 2_1 and spins step two. Case 3 checks step two. Step 2_1
     * advances on that fixed delay alone, not on a device signal.
     */
    private void witchStepSuccess(int witch) {
        if (witch == 1) {
            mImageViewStep1.clearAnimation();
            mImageViewStep1.setImageResource(R.mipmap.select_checked);
            mImageViewStep2_1.setImageResource(R.mipmap.bluecircle);
            startRotateAnimation(mImageViewStep2_1);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(STEP_TWO_ONE_RIGHT);
                }
            }, 5000);
        } else if (witch == 2) {
            mImageViewStep2_1.clearAnimation();
            mImageViewStep2_1.setImageResource(R.mipmap.select_checked);
            mImageViewStep2.setImageResource(R.mipmap.bluecircle);
            startRotateAnimation(mImageViewStep2);
        } else if (witch == 3) {
            mImageViewStep2.clearAnimation();
            mImageViewStep2.setImageResource(R.mipmap.select_checked);
        }
    }

    /**
     * Marks step one or step two failed; any other value changes nothing. A failure during step
     * two leaves step 2_1 as it was.
     */
    private void witchStepError(int witch) {
        if (witch == 1) {
            mImageViewStep1.clearAnimation();
            mImageViewStep1.setImageResource(R.mipmap.ico_fail);
        } else if (witch == 2) {
            mImageViewStep2.clearAnimation();
            mImageViewStep2.setImageResource(R.mipmap.ico_fail);
        }
    }

    /**
     * Full linear turn every 1500 ms, repeated until clearAnimation. Fill-after keeps the last
     * frame, and the start offset delays the first turn by 10 ms.
     */
    private void startRotateAnimation(ImageView imageView) {
        //旋转
        RotateAnimation operatingAnim = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        //设置旋转动画是线性的
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        //设置时间
        operatingAnim.setDuration((long) (1500));
        //设置重复次数：-1表示不停的重复
        operatingAnim.setRepeatCount(-1);
        operatingAnim.setFillAfter(true);
        operatingAnim.setStartOffset(10);
        imageView.startAnimation(operatingAnim);
    }

    /**
     * Takes a multicast lock from the Wi-Fi service; the string is only the lock's label.
     */
    private void allowMulticast() {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        multicastLock = wifiManager.createMulticastLock("multicast.test");
        multicastLock.acquire();
    }


    /**
     * The isHeld guard matters because releasing a reference-counted multicast lock that is not
     * held throws.
     */
    private void realseMultiLock() {
        if (multicastLock != null) {
            if (multicastLock.isHeld()) {
                multicastLock.release();
            }
        }
    }

    /**
     * Assigned in onCreate from the application context before any other use.
     */
    WifiManager mWifiManager;

    /**
     * Logs Wi-Fi on and off transitions as they are broadcast.
     */
    private BroadcastReceiver mWifiBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {//扫描结果
                if (isAppearAONet) {
                    return;
                }
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {//wifi打开与否;
                // The default 0 equals WIFI_STATE_DISABLING, so an intent without the extra logs
                // as closing.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        Log.e(TAG, "WIFI " + "CLOSED");
                        break;
                    case WifiManager.WIFI_STATE_DISABLING:
                        Log.e(TAG, "WIFI " + "CLOSING");
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        Log.e(TAG, "WIFI " + "OPENED");
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        Log.e(TAG, "WIFI " + "OPENING");
                        break;
                    case WifiManager.WIFI_STATE_UNKNOWN:
                        break;
                }
            } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {//请求状态变化
                // 当前获取的WIFI状态
                SupplicantState supState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 1);
            }
        }
    };

    /**
     * Posts userId and randomNumber to the cloud query endpoint. Success needs an HTTP 200 whose
     * parsed body has status 200, a device record and a non-empty MAC. Then the device fields are
     * copied into detail and the strings below, STEP_TWO_RIGHT is sent, and polling stops. Any
     * other answer leaves the next tick to try again.
     */
    private void PollingQueryCould() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", user_id);
        map.put("randomNumber", randomNumber);
        RequestUtils.noHttpNewPostString(0, AHttp.GET_CLOUD_QUERY, map, new OnBaseResponseListener<Object>(this, new HttpInterceptorListener<Object>() {
            @Override
            public void onFinish(int what) {

            }

            @Override
            public void onSucceed(int what, Response<Object> response) {
                if (response.responseCode() == 200) {
                    // The cast assumes the response body arrives as a String.
                    String result = (String) response.get();
                    Log.e(TAG, "========PollingQueryCould========" + result);
                    CResult cResult = AHttp.getWifiCloudMessage(result);
                    if (cResult.getStatus() == 200 && cResult.get_deviceInfo() != null) {
                        mac = cResult.get_deviceInfo().getMac();
                        if (!"".equals(mac)) {
                            detail.setDeviceName(cResult.get_deviceInfo().getProduct_Name());
                            detail.setProduct_Type(cResult.get_deviceInfo().getProduct_Type());
                            smallName = cResult.get_deviceInfo().getSmallName();
                            power = cResult.get_deviceInfo().getPower();
                            productSeries = cResult.get_deviceInfo().getProduct_Series();
                            // These fields must be filled before STEP_TWO_RIGHT, because the
                            // handler copies them into the next screen's intent.
                            PlcDeviceId = cResult.get_deviceInfo().getPlcDeviceId();
                            mHandler.sendEmptyMessage(STEP_TWO_RIGHT);
                            stopPolling();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<Object> response) {

            }

            @Override
            public void onStart(int what) {

            }
        }));
    }

    /**
     * detail and the four strings below carry the cloud's device info from PollingQueryCould to
     * the STEP_TWO_RIGHT handler.
     */
    DeviceTypeDetail detail = new DeviceTypeDetail();
    private String productSeries = "";
    private String power = "";
    private String smallName = "";
    private String PlcDeviceId = "";
    /**
     * Created with the no-argument constructor during construction on the main thread, so it runs
     * on the main looper. It is where Netty, Timer and RxJava events turn into UI changes and
     * navigation.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STEP_ONE_RIGHT: //配网数据已通过TCP写入
                    witchStepSuccess(1);
                    new Thread(() -> {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }).start();
                    // Polling starts now; its first query goes out 1 s later.
                    startPolling();
                    break;
                case STEP_ONE_ERROR:
                    witchStepError(1);
                    break;
                case STEP_TWO_RIGHT:
                    // Both branches post BLESUCCESS. When the saved page flag equals
                    // CONSTANT.OTHER_PRD, the device type picks the next screen. Any other flag
                    // opens centerLinkCompleteActivity with the MAC and returns early.
                    witchStepSuccess(3);
                    if (SpUtils.getBleMcuPage(AOSoftApActivity.this).equals(CONSTANT.OTHER_PRD)) {
                        EventBusCarrier eventBusCarrier = new EventBusCarrier();
                        eventBusCarrier.setEventType("BLESUCCESS");
                        EventBus.getDefault().post(eventBusCarrier);
                    }else {
                        EventBusCarrier eventBusCarrier = new EventBusCarrier();
                        eventBusCarrier.setEventType("BLESUCCESS");
                        EventBus.getDefault().post(eventBusCarrier);
                        Intent intent = new Intent(AOSoftApActivity.this, centerLinkCompleteActivity.class);
                        intent.putExtra("device_id", mac);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    // isNoServiceDev chooses between SelectRoomActivity and
                    // NewBulterServiceActivity; both receive the same extras.
                    if (DistributionNetUtils.isNoServiceDev(detail.getProduct_Type())) {
                        Intent intent = new Intent(AOSoftApActivity.this, SelectRoomActivity.class);
                        intent.putExtra("mac", mac);
                        intent.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, detail);
                        intent.putExtra("productSeries", productSeries);
                        intent.putExtra("power", power);
                        intent.putExtra("smallName", smallName);
                        intent.putExtra(CONSTANT.PLC_DEV_ID_KEY, PlcDeviceId);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(AOSoftApActivity.this, NewBulterServiceActivity.class);
                        intent.putExtra("mac", mac);
                        intent.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, detail);
                        intent.putExtra("productSeries", productSeries);
                        intent.putExtra("power", power);
                        intent.putExtra("smallName", smallName);
                        intent.putExtra(CONSTANT.PLC_DEV_ID_KEY, PlcDeviceId);

                        startActivity(intent);
                        finish();
                    }
                    break;
                case STEP_TWO_ERROR:

                    witchStepError(2);
                    break;
                case STEP_TWO_ONE_RIGHT:
                    witchStepSuccess(2);
                    break;
                case TCP_OUT_TIME_STATE:
                    tcpOutTime();
                    break;
                default:

                    break;
            }
        }
    };

    /**
     * Disposing more than once has no further effect, so onDestroy can call this after polling
     * stopped itself.
     */
    private void stopPolling() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * Emits ticks 0 to 17, the first at 1 s and then every 3 s. Tick 16 arrives at 1 + 16 × 3 = 49
     * s; polling is disposed there and step two fails, so tick 17 never comes. The query for tick
     * 16 still goes out because the call follows the check. Ticks arrive on RxJava's computation
     * thread, hence the handler.
     */
    private void startPolling() {
        mDisposable = Observable.interval(1, 3, TimeUnit.SECONDS)
                .take(18)
                .subscribe(aLong -> {
                    Log.e(TAG, "aLong=" + aLong);
                    if (aLong == 16) {
                        stopPolling();
                        mHandler.sendEmptyMessage(STEP_TWO_ERROR);
                    }
                    PollingQueryCould();
                });
    }

    private void stopOverAllTask() {
        if (overAllTask != null) {
            overAllTask.cancel();
        }

    }

    /**
     * Fires once after ALL_OUT_TIME. With whichTcpReq still -1 it fails step one; otherwise it
     * fails step two and stops polling. Success does not cancel it, but every success branch
     * finishes the activity, and onDestroy cancels it then.
     */
    private void startOverAllTimer() {
        overAllTask = new TimerTask() {
            @Override
            public void run() {
                Log.e(TAG, "overAllTask");
                if (whichTcpReq == -1) {
                    mHandler.sendEmptyMessage(STEP_ONE_ERROR);
                } else {
                    mHandler.sendEmptyMessage(STEP_TWO_ERROR);
                    stopPolling();
                }
            }
        };
        overAllTimer.schedule(overAllTask, ALL_OUT_TIME);
    }

    /**
     * Set by connectAoHotPortOverR, so the open network request and its manager stay reachable.
     */
    ConnectivityManager.NetworkCallback networkCallback = null;
    ConnectivityManager connectivityManager = null;

    /**
     * On Android 10 and up, asks for a Wi-Fi network matching ssid with a WPA2 passphrase; below
     * that the method does nothing.
     */
    private void connWifi(String ssid, String password) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            //安卓10以上 通过WifiNetworkSpecifier连接
            WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder();
            builder.setSsid(ssid);
            builder.setWpa2Passphrase(password);
            WifiNetworkSpecifier specifier = builder.build();
            NetworkRequest.Builder req_builder = new NetworkRequest.Builder();
            req_builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            req_builder.setNetworkSpecifier(specifier);
            NetworkRequest request = req_builder.build();
            final ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    Log.e(TAG, "onAvailable");
                    // bindProcessToNetwork routes all of this process's sockets over the matched
                    // network.
                    cm.bindProcessToNetwork(network);
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    Log.e(TAG, "onUnavailable");
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    Log.e(TAG, "onLost");
                }

                @Override
                public void onLosing(Network network, int maxMsToLive) {
                    super.onLosing(network, maxMsToLive);
                    Log.e(TAG, "onLosing");
                }
            };
            cm.registerNetworkCallback(request, networkCallback);

            if (cm != null) {
                Log.e(TAG, "unregisterNetworkCallback");
                cm.unregisterNetworkCallback(networkCallback);
            }
        }
    }

    /**
     * Registers WPA2 and WPA3 suggestions for wifi_ssid with the same password, so either security
     * type can match. Only if the system accepts them does it request that network through a WPA3
     * specifier.
     */
    private void connectAoHotPortOverR() {
        List<WifiNetworkSuggestion> suggestionList = new ArrayList<>();

        WifiNetworkSuggestion wpa2Suggestion = new WifiNetworkSuggestion.Builder()
                .setSsid(wifi_ssid)
                .setWpa2Passphrase(password)
                .setIsAppInteractionRequired(false)
                .build();

        WifiNetworkSuggestion wpa3Suggestion = new WifiNetworkSuggestion.Builder()
                .setSsid(wifi_ssid)
                .setWpa3Passphrase(password)
                .setIsAppInteractionRequired(false)
                .build();

        suggestionList.add(wpa2Suggestion);
        suggestionList.add(wpa3Suggestion);
        int status = mWifiManager.addNetworkSuggestions(suggestionList);
        if (status == WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS) {
            Log.e(TAG, "STATUS_NETWORK_SUGGESTIONS_SUCCESS");
            WifiNetworkSpecifier specifier = new WifiNetworkSpecifier.Builder()
                    .setSsid(wifi_ssid)
                    .setWpa3Passphrase(password)
                    .build();

            // Dropping the internet capability lets a network without internet access satisfy the
            // request.
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(specifier)
                    .build();
            connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                }
            };
            // requestNetwork keeps the request open until the same callback is unregistered; the
            // callback and manager are kept in fields.
            connectivityManager.requestNetwork(request, networkCallback);
        }
    }

    /**
     * Looks up the connectivity service through the application context, returns when it is
     * absent, and otherwise logs. Any exception is printed instead of propagating.
     */
    private void recoveryAppToNormalNetwork() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.getContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) return;

            Log.d("APWifiConfig", "binding app net traffic to null (recovery normal)" );
        } catch (Exception e) { e.printStackTrace(); }
    }
}
