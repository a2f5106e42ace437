/*
 * Runs a two-step Wi-Fi pairing screen for a device, with one spinning icon per step. Step one
 * runs EasyLink with the SSID and password from the intent. The first reply containing "mac" is
 * passed to MyHandle on the main thread, which parses it, checks the product type and opens a
 * Netty TCP connection to the device's IP on port 2050. Step two waits for the device's TCP reply:
 * code "200" opens the service screen with the parsed device fields, while another code or a
 * 60-second timeout marks the step failed. A multicast lock is held from onCreate until a device
 * reply arrives or onDestroy releases it.
 */
package com.ao.supermanager.activity.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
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
import android.widget.Toast;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.NewBulterServiceActivity;
import com.ao.supermanager.ao.netty.NettyClient;
import com.ao.supermanager.ao.netty.NettyListener;
import com.ao.supermanager.ao.netty.UdpGroupServer;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.DeviceOriData;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.ToastUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import io.fogcloud.sdk.easylink.api.EasylinkP2P;
import io.fogcloud.sdk.easylink.helper.EasyLinkCallBack;
import io.fogcloud.sdk.easylink.helper.EasyLinkParams;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class DeviceAutoCompareActivity_V2 extends BaseActivity implements View.OnClickListener, NettyListener {


    private RelativeLayout rl_left;
    private TextView mTextViewTitle;
    private LinearLayout ll_last_tip;
    private ImageView iv_banner;
    private TextView mTextViewTip1;
    private TextView mTextViewTip2;
    private ImageView mImageViewStep1;
    private ImageView mImageViewStep2;
    /**
     * These four constants are message codes checked in handleMessage, not delays; TCP_OUTTIME is
     * a code, and the real timeout of 60000 ms is set in startTcpTimer.
     */
    private final static int SUCCESS_UI_UPDATE = 100001;
    private final static int ERROR_UI_UPDATE = 200001;
    private final static int TCP_OUTTIME = 10000;
    private final static int GOT_MULTI = 2001;
    private final static int STOP_MULTI = 2002;
    /**
     * Tags passed as the action argument of SendMessageToWiFiSuccess, where they are only logged
     * to show whether the multicast or the EasyLink reply arrived first.
     */
    private static final String MULTI_CAST = "M";
    private static final String BOARD_CAST = "B";
    private WifiManager.MulticastLock multicastLock;

    private NettyClient mNettyClient;
    UdpGroupServer udpServer;
    /**
     * Defaults are overwritten in initData, and getStringExtra returns null when an extra is
     * absent.
     */
    private String wifi_ssid = "";
    private String password = "";
    private String mac = "";
    private String productSeries = "";
    private String power = "";
    private String smallName = "";
    RotateAnimation rotate;
    DeviceTypeDetail deviceTypeDetail;
    /**
     * Holds only the latest timeout task, so StopTcpTask can cancel it once a TCP reply or failure
     * arrives; the single Timer behind it is cancelled for good in onDestroy.
     */
    private TimerTask tcp_Task;
    private final Timer tcp_Timer = new Timer();

    private String banner_url = "";
    MultiBroadcastReceiver multiBroadcastReceiver = new MultiBroadcastReceiver();
    /**
     * Set once a reply containing "mac" is accepted; after that, the receiver drops further
     * multicast messages.
     */
    private boolean isLocked = false;
    private String PlcDeviceId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title window feature must be requested before the content view is set, so this
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_compare);
        QMUIStatusBarHelper.translucent(this);//设置透明状态栏。需要在setContentView执行后调用才生效。
        // initView must run before initListener, because initListener sets listeners on the views
        // it finds.
        initView();
        initListener();
        // Reads the SSID and password that startEasyLinkFunc uses below, so it has to run first.
        initData();
        allowMulticast();

        // Posts a "KILL_SELECT_SEC_DEVICE_KIND" event on the default EventBus for any subscriber
        // to act on.
        EventBusCarrier eventBusCarrier = new EventBusCarrier();
        eventBusCarrier.setEventType("KILL_SELECT_SEC_DEVICE_KIND");
        EventBus.getDefault().post(eventBusCarrier);

        // Spins the step-one icon around its centre once every 1500 ms, repeating without end
        // until witchStepSuccess or witchStepError clears it.
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setDuration(1500);//设置动画持续周期
        rotate.setRepeatCount(-1);//设置重复次数
        rotate.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        rotate.setStartOffset(10);//执行前的等待时间
        mImageViewStep1.startAnimation(rotate);

        initEasyLink();
        // Start time for the elapsed-seconds log in onMessageResponse.
        time1 = System.currentTimeMillis();
        startEasyLinkFunc(password);

    }

    /**
     * deviceTypeDetail must come through the intent, because MyHandle calls its setters and
     * getters once a device reply arrives.
     */
    private void initData() {

        if (getIntent() != null) {
            deviceTypeDetail = (DeviceTypeDetail) getIntent().getSerializableExtra("deviceTypeDetail");
            wifi_ssid = getIntent().getStringExtra("ssid");
            password = getIntent().getStringExtra("pwd");

        }
    }

    private void initView() {
        rl_left = findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.device_connecting));

        iv_banner = findViewById(R.id.iv_banner);
        mTextViewTip1 = findViewById(R.id.tv_tip1);
        mTextViewTip2 = findViewById(R.id.tv_tip2);
        mImageViewStep1 = findViewById(R.id.iv_step1);
        mImageViewStep2 = findViewById(R.id.iv_step2);
        ll_last_tip = findViewById(R.id.ll_last_tip);

        // Runs after the views are bound, since it looks up the status bar view in the same
        // layout.
        setStatusHeight();

    }

    private void initEasyLink() {
        elp2p = new EasylinkP2P(this);

    }


    /**
     * Tears down in order: the pending timeout task, EasyLink, the timer thread, the TCP
     * connection and the multicast lock. realseMultiLock checks isHeld, so it is harmless if the
     * lock was already released after a device reply.
     */
    @Override
    protected void onDestroy() {

        StopTcpTask();
        stopEasyLink();

        if (tcp_Timer != null) tcp_Timer.cancel();
        if (mNettyClient != null) mNettyClient.disconnect();

        realseMultiLock();
        super.onDestroy();
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
        mTextViewTitle.setOnClickListener(this);

    }

    /**
     * Hides the title bar's right text and sizes the status bar placeholder to statusheight; the
     * cast requires the placeholder's parent to be a LinearLayout.
     */
    private void setStatusHeight() {
        TextView rightTV = findViewById(R.id.tv_right);
        rightTV.setVisibility(View.GONE);
        View statusBar = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
        layoutParams.height = statusheight;
        statusBar.setLayoutParams(layoutParams);
    }


    @Override
    public void onClick(View view) {
        // Only the back area finishes the screen; the title has this listener too but matches no
        // case.
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;

        }

    }

    EasylinkP2P elp2p;

    /**
     * Cancels the 60-second timeout first so it cannot also fire. Then the reply's code decides
     * the result: "200" leads to SUCCESS_UI_UPDATE, anything else to ERROR_UI_UPDATE. Elapsed time
     * is logged in whole seconds, so 12,345 ms is logged as "12".
     */
    @Override
    public void onMessageResponse(Object object) {
        Log.e(TAG, "onMessageResponse:" + object);
        StopTcpTask();
        if (AHttp.getWifiTcpData(object.toString()).getCode().equals("200")) {

            Log.e("访问IOTHUB成功", "访问IOTHUB成功");
            long final_time = System.currentTimeMillis();
            long end_time = final_time - time1;
            String totle_time = String.valueOf(end_time / 1000);
            Log.e(TAG, "onMessageResponse从按下，下一步时间到接受到iothub返回数据的时间=" + totle_time);


            new Thread(new Runnable() {
                public void run() {
                    handler.sendEmptyMessage(SUCCESS_UI_UPDATE);
                }
            }).start();

        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(ERROR_UI_UPDATE);
                }
            }).start();
        }

    }

    /**
     * Created in a field initializer, so it binds to the main looper and every branch can update
     * views.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            if (msg.what == TCP_OUTTIME) {
                tcpOutTime();
            } else if (msg.what == SUCCESS_UI_UPDATE) {
                // mNettyClient is non-null here, because SUCCESS_UI_UPDATE only follows a TCP
                // reply on the client that MyHandle created.
                witchStepSuccess(2);
                mNettyClient.disconnect();

                // Hands the device fields parsed by MyHandle to the next screen; mac is already
                // colon-free.
                Intent intent = new Intent(DeviceAutoCompareActivity_V2.this, NewBulterServiceActivity.class);

                intent.putExtra("mac", mac);
                intent.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, deviceTypeDetail);
                intent.putExtra("productSeries", productSeries);
                intent.putExtra("power", power);
                intent.putExtra("smallName", smallName);
                intent.putExtra(CONSTANT.PLC_DEV_ID_KEY,PlcDeviceId);
                startActivity(intent);

                finish();
            }else if (msg.what == ERROR_UI_UPDATE) {
                witchStepError(2);
                Toast.makeText(DeviceAutoCompareActivity_V2.this, "连接IOTHob失败",Toast.LENGTH_LONG).show();
                finish();
            }
        }
    };

    /**
     * Connection status can arrive off the main thread, so view changes are posted with
     * runOnUiThread. Code 2 fails step two and cancels the timeout; codes 0, 1 and others are only
     * logged.
     */
    @Override
    public void onServiceStatusConnectChanged(final int statusCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (statusCode == 1) { // 连接成功
                    Log.e(TAG, "STATUS_CONNECT_SUCCESS:");
                } else if (statusCode == 0) { // 连接关闭
                    Log.e(TAG, "Netty关闭:");
                } else if (statusCode == 2) { // 连接失败

                    witchStepError(2);
                    Log.e(TAG, "没有连接上:");
                    StopTcpTask();
                } else {
                    Log.e(TAG, "onServiceStatusConnectChanged:" + statusCode);
                }
            }
        });
    }

    /**
     * The listener is set before connecting so status and message callbacks reach this activity.
     * If the client already reports a connection, it is disconnected instead.
     */
    private void connect() {
        Log.d(TAG, "connect");
        if (!mNettyClient.getConnectStatus()) {
            mNettyClient.setListener(this);
            mNettyClient.connect();   //连接服务器
        } else {
            mNettyClient.disconnect();
        }
    }

    /**
     * Opens the pairing-failure screen with the chosen device type and the banner URL; the caller
     * finishes this activity.
     */
    private void GoToPairWrongPage() {

        Intent intent = new Intent(DeviceAutoCompareActivity_V2.this, PairWrongActivity.class);
        intent.putExtra("deviceTypeDetail", deviceTypeDetail);
        intent.putExtra("banner_url", banner_url);
        startActivity(intent);

    }

    /**
     * Runs on the main thread when the 60-second task fires with no TCP reply: it drops the
     * connection, shows a toast and marks step two failed, but keeps the screen open.
     */
    private void tcpOutTime() {
        mNettyClient.disconnect();
        ToastUtil.show("设备注册失败，请重试", 60000);
        Log.e(TAG, "tcpOutTime");
        witchStepError(2);

    }

    private void StopTcpTask() {
        if (tcp_Task != null) {
            tcp_Task.cancel();
        }
    }


    EasyLinkParams easylinkPara;

    private void stopEasyLink() {
        elp2p.stopEasyLink(new EasyLinkCallBack() {
            @Override
            public void onSuccess(int code, String message) {
                Log.d(TAG, code + message);
                //stopeasylink成功
            }

            @Override
            public void onFailure(int code, String message) {
                Log.d(TAG, code + message);
                //stopeasylink失败
            }
        });
    }

    /**
     * Creates a fresh task on each call and schedules it once, 60000 ms ahead. Scheduling throws
     * once tcp_Timer has been cancelled, so this must not run after onDestroy.
     */
    private void startTcpTimer() {


        tcp_Task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = TCP_OUTTIME;
                handler.sendMessage(message);
            }
        };
        //60秒之后，如果还连接不上，就认为本次配网失败
        tcp_Timer.schedule(tcp_Task, 60000);
    }


    /**
     * Logs the code and maps known EasyLink codes to text; an unknown code comes back as its
     * digits, so 587 returns "587".
     */
    public String codeDescribe(int code) {
        Log.e(TAG, "==========" + code);
        switch (code) {
            case 0:
                return "各种成功";
            case 4006:
                return "异常";
            case 4003:
                return "EasyLink正在工作中";
            case 4000:
                return "stopeasylink成功";
            case 4004:
                return "EasyLink已经关闭";
            default:
                return "" + code;
        }
    }

    /**
     * Created as a field, so it runs on the main looper; it turns EasyLink and UDP results into
     * step-one outcomes.
     */
    private class MyHandle extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            codeDescribe(msg.arg1);

            switch (msg.what) {

                case 9999://得到正确mac地址数据
                    String json_message = (String) msg.obj;

                    Log.e("json_message", "json_message=" + json_message);
                    DeviceOriData deviceOriData = AHttp.getDeviceMessage(json_message);
                    mac = deviceOriData.getMac();
                    // deviceTypeDetail is dereferenced here, so the intent must have supplied it.
                    deviceTypeDetail.setProduct_Model(deviceOriData.getProductModel());

                    //切成无冒号格式
                    if (mac.indexOf(":") > -1) {
                        // Example: "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
                        mac = mac.replace(":", "");
                    }

                    productSeries = deviceOriData.getProductSeries();
                    power = deviceOriData.getPower();
                    smallName = deviceOriData.getSmallName();
                    PlcDeviceId = deviceOriData.getPlcDeviceId();


                    // A reply from a device whose type differs from the one chosen earlier ends
                    // the screen without starting step two.
                    if (deviceOriData.getProductType().equals(deviceTypeDetail.getProduct_Type())) {
                        witchStepSuccess(1);

                        // The client is created only here, so every later use of mNettyClient
                        // depends on a matching device reply.
                        mNettyClient = new NettyClient(deviceOriData.getIp(), 2050);
                        connect(); //注册设备
                        // Started right after connect, so a silent device still fails step two
                        // after 60 s.
                        startTcpTimer();
                    } else {
                        Toast.makeText(DeviceAutoCompareActivity_V2.this, "产品大类别选择有误，请重新选择", Toast.LENGTH_LONG).show();
                        finish();
                    }

                    break;
                // EasyLink failure: step one shows the fail icon, and the user is sent to the
                // failure screen before this one closes.
                case 9998://配网失败

                    witchStepError(1);
                    ToastUtil.show(R.string.wifi_connect_error, 3500);

                    GoToPairWrongPage();

                    finish();
                    break;

            }

        }
    }

    /**
     * Step 1 checks the first icon and starts spinning the second; step 2 checks the second. Any
     * other value changes nothing.
     */
    private void witchStepSuccess(int i) {
        if (i == 1) {

            mImageViewStep1.clearAnimation();
            mImageViewStep1.setImageResource(R.mipmap.select_checked);
            mImageViewStep2.setImageResource(R.mipmap.bluecircle);
            startRotateAnimation(mImageViewStep2);

        } else if (i == 2) { // 完成注册，此程序终止
            mImageViewStep2.clearAnimation();
            mImageViewStep2.setImageResource(R.mipmap.select_checked);

        }

    }


    /**
     * Step 2 also reveals the last-tip layout; values other than 1 and 2 change nothing.
     */
    private void witchStepError(int i) {
        if (i == 1) {

            mImageViewStep1.clearAnimation();
            mImageViewStep1.setImageResource(R.mipmap.ico_fail);

        } else if (i == 2) {
            mImageViewStep2.clearAnimation();
            mImageViewStep2.setImageResource(R.mipmap.ico_fail);
            ll_last_tip.setVisibility(View.VISIBLE);

        }

    }


    private void startRotateAnimation(ImageView imageView) {

        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setDuration(1500);//设置动画持续周期
        rotate.setRepeatCount(-1);//设置重复次数
        rotate.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        rotate.setStartOffset(10);//执行前的等待时间
        imageView.startAnimation(rotate);

    }


    //获取组播锁，允许接收组播数据
    private void allowMulticast() {
        // Android's Wi-Fi stack filters multicast packets unless a multicast lock is held, so this
        // lock lets group packets through until it is released.
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        multicastLock = wifiManager.createMulticastLock("multicast.test");
        multicastLock.acquire();
    }

    /**
     * Relies on allowMulticast having created the lock in onCreate; the isHeld check allows
     * release to be reached from both SendMessageToWiFiSuccess and onDestroy.
     */
    private void realseMultiLock() {
        if (multicastLock.isHeld()) {
            multicastLock.release();
        }
    }


    /**
     * Registers the receiver for the "udpMultiReceiver" action.
     */
    private void BindReceiver() {
        IntentFilter intentFilter = new IntentFilter("udpMultiReceiver");
        registerReceiver(multiBroadcastReceiver, intentFilter);
    }


    /**
     * A message equal to "udpClose" posts STOP_MULTI. Any other message is forwarded with code
     * 587, but only until isLocked is set.
     */
    private class MultiBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "udpMultiReceiver":
                    String json_message = intent.getStringExtra("udpMultiReceiver");
                    Log.e(TAG, "udpMultiReceiver got" + json_message);
                    if (json_message.equals("udpClose")) {
                        handler.sendEmptyMessage(STOP_MULTI);
                    } else {

                        if (!isLocked) {
                            SendMessageToWiFiSuccess(json_message, MULTI_CAST, 587);
                        }

                    }
                    break;
            }
        }
    }

    /**
     * EasyLink runs for 45 seconds. Success replies go through the same gate as multicast replies,
     * while failures go straight to MyHandle as message 9998 with the code and text.
     */
    private void startEasyLinkFunc(String pwd) {
        easylinkPara = new EasyLinkParams();
        easylinkPara.ssid = wifi_ssid;
        easylinkPara.password = pwd;
        easylinkPara.runSecond = 45;
        elp2p.startEasyLink(easylinkPara, new EasyLinkCallBack() {
            @Override
            public void onSuccess(int code, String message) {
                SendMessageToWiFiSuccess(message, BOARD_CAST, code);
            }

            @Override
            public void onFailure(int code, String message) {
                tipDialog.dismiss();
                Message message1 = new Message();
                message1.what = 9998;
                message1.arg1 = code;
                message1.obj = message;
                myHandle.sendMessage(message1);
            }
        });
    }

    /**
     * Synchronized because EasyLink callbacks and the broadcast receiver can call it from
     * different threads. A message without the substring "mac" is ignored and leaves isLocked
     * unset. An accepted one is posted to MyHandle as 9999, after which EasyLink is stopped and
     * the multicast lock released.
     */
    private synchronized void SendMessageToWiFiSuccess(String message, String action, int code) {
        Log.e(TAG, "SendMessageToWiFiSuccess 组播和广播谁先进来" + action);
        if (message.indexOf("mac") == -1) {
            return;
        }

        isLocked = true;

        Message message1 = new Message();
        message1.what = 9999; //表示udp信号已经收到
        message1.arg1 = code;
        message1.obj = message;
        myHandle.sendMessage(message1);
        stopEasyLink(); //停止EasyLink
        realseMultiLock();//释放组播锁
    }

    /**
     * Declared after its first textual use, but field initializers run when the activity is
     * constructed, before onCreate can send to it.
     */
    private MyHandle myHandle = new MyHandle();

    /**
     * Set in onCreate just before EasyLink starts.
     */
    long time1;


}
