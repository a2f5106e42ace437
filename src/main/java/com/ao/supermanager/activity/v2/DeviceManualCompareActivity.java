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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.ManualWrongPairActivity;
import com.ao.supermanager.activity.NewBulterServiceActivity;
import com.ao.supermanager.ao.netty.NettyClient;
import com.ao.supermanager.ao.netty.NettyListener;
import com.ao.supermanager.ao.netty.UdpClientThread;
import com.ao.supermanager.ao.netty.UdpServer;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.DeviceOriData;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.ToastUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceManualCompareActivity extends BaseActivity implements View.OnClickListener, NettyListener {

    /**
     * The product chosen before this screen. SendTcpDataToIotHub compares its product type with
     * the type the device reports, sets its model from the device, and it is then forwarded to the
     * next screen.
     */
    DeviceTypeDetail deviceTypeDetail;
    private RelativeLayout rl_left;
    private TextView mTextViewTitle;
    private ImageView iv_banner;
    /**
     * initData replaces these empty defaults with the intent extras, which are null when the
     * extras are absent.
     */
    private String wifi_ssid = "";
    private String password = "";
    /**
     * Filled from the device's UDP message in SendTcpDataToIotHub and passed to
     * NewBulterServiceActivity after the second TCP stage succeeds.
     */
    private String mac = "";
    private String banner_url = "";
    private String productSeries = "";
    private String power = "";
    private String smallName = "";
    private TextView mTextViewTip1;
    private TextView mTextViewTip2;
    private TextView mTextViewTip3;
    private ImageView mImageViewStep1;
    private ImageView mImageViewStep2;
    private ImageView mImageViewStep3;
    private MyBroadcastReceiver myBroadcastReceiver = new MyBroadcastReceiver();
    /**
     * Message codes for MyHandler. They share one what-space with the other codes it handles, so
     * all values must stay distinct.
     */
    public static final int UDPCLOSED = 3;
    public static final int UDP_DATA_SEND = 4;

    /**
     * Lets the 65126 message start the second TCP stage only once. UDPCLOSED clears it.
     */
    private boolean isSendTcp = false;


    /**
     * Replaced by a client for the device's IP in SendTcpDataToIotHub. This activity is its
     * listener in both stages.
     */
    private NettyClient mNettyClient;
    private int whichQuest = -1;  //1 第一次tcp 2 udp 3 第二次tcp
    private static final int UPDATE_SUCCESS_UI = 0x7530;
    private static final int UPDATE_ERROR_UI = 0x7531;
    /**
     * Each Timer runs its tasks on its own background thread. Tasks only post messages to
     * mHandler, so handling happens on the main thread. Both timers are cancelled in onDestroy and
     * can take no tasks after that.
     */
    private final Timer tcp_Timer = new Timer();
    private final Timer udp_Timer = new Timer();
    private TimerTask tcp_Task;
    private TimerTask udp_Task;
    /**
     * These are handler message codes, not durations. The delay is set where the tasks are
     * scheduled.
     */
    private static final int TCP_OUTTIME = 0x2710;
    private static final int UDP_OUTTIME = 0x4E20;
    /**
     * Start time in milliseconds, used only to log the total pairing time.
     */
    long time1;


    private WifiManager.MulticastLock multicastLock;
    public static final int UDP_SERVER_START = 1;
    private UdpServer udpNewServer;
    public static final int UDP_DATA_RECEIVE = 2;
    private boolean isCanTcpToIothub = false;
    /**
     * The latest UDP payload that contains "mac". It is read 2 seconds after the 65126 message, so
     * a packet arriving in that gap replaces it.
     */
    private String jsonMesaage = "";
    /**
     * Set by the first qualifying packet and never cleared, so the delayed stop message is posted
     * at most once per activity.
     */
    private boolean isThreadLock = false;
    private String PlcDeviceId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_manual_compare);
        QMUIStatusBarHelper.translucent(this);

        // Taken before the UDP stage so broadcast packets are not filtered. It is released after
        // the UDP stage or in onDestroy.
        allowMulticast();

        initView();
        initListener();
        initData();

        // Step 1 spins while the first TCP connection runs. witchStepSuccess later moves the
        // spinner to the next step.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setDuration(1500);//设置动画持续周期
        rotateAnimation.setRepeatCount(-1);//设置重复次数
        rotateAnimation.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        rotateAnimation.setStartOffset(10);//执行前的等待时间
        mImageViewStep1.startAnimation(rotateAnimation);


        BindReceiver();
        // Set before connecting so the status callbacks take the first-stage branches.
        whichQuest  = 1;
        time1 = System.currentTimeMillis();
        mNettyClient = new NettyClient("10.10.10.1", 2050);
        connect();


    }

    private void BindReceiver(){
        // The action must match the case string in MyBroadcastReceiver. This registration is
        // undone in onDestroy. It is local to the app, so no other app can hand in device data.
        IntentFilter intentFilter = new IntentFilter("udpReceiver");
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadcastReceiver, intentFilter);
    }


    /**
     * When the client is not yet connected, this registers the listener, connects and arms the
     * 60-second TCP timeout. When it is already connected, it only disconnects; it does not
     * reconnect or start a timer.
     */
    private void connect() {
        Log.d(TAG, "connect");

        if (!mNettyClient.getConnectStatus()) {
            mNettyClient.setListener(this);
            mNettyClient.connect();//连接服务器
            StartTcpTimer();
        } else {
            mNettyClient.disconnect();
        }
    }






    /**
     * Created while the activity is being constructed, so it is bound to the main looper. Timer,
     * receiver and Netty events are funnelled through it so UI work stays on the main thread.
     */
    private MyHandler mHandler = new MyHandler();


    /**
     * removeCallbacksAndMessages(null) also drops the pending 1-second and 2-second runnables, so
     * SendTcpDataToIotHub cannot run after destruction. realseMultiLock is needed here because the
     * UDP stage may already have released the lock.
     */
    @Override
    protected void onDestroy() {
        if (mNettyClient != null) {
            mNettyClient.disconnect();
        }
        StopTcpTask();
        StopUdpTask();
        tcp_Timer.cancel();
        udp_Timer.cancel();
        mHandler.removeCallbacksAndMessages(null);
        if(udpNewServer != null)
            udpNewServer.setUdpLife(false);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadcastReceiver);
        realseMultiLock();
        super.onDestroy();
    }

    private void initData() {
        if (getIntent() != null) {
            deviceTypeDetail = (DeviceTypeDetail) getIntent().getSerializableExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY);
            banner_url = getIntent().getStringExtra("banner_url");
            wifi_ssid = getIntent().getStringExtra("ssid");
            password = getIntent().getStringExtra("pwd");
        }
    }

    private void initView() {
        rl_left = findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.add_setting));
        iv_banner = findViewById(R.id.iv_banner);
        mTextViewTip1 = findViewById(R.id.tv_tip1);
        mTextViewTip2 = findViewById(R.id.tv_tip2);
        mTextViewTip3 = findViewById(R.id.tv_tip3);
        mImageViewStep1 = findViewById(R.id.iv_step1);
        mImageViewStep2 = findViewById(R.id.iv_step2);
        mImageViewStep3 = findViewById(R.id.iv_step3);
        setStatusHeight();
    }

    /**
     * statusheight comes from BaseActivity. The cast needs v_statusBar to sit in a LinearLayout.
     */
    private void setStatusHeight() {
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        View view = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = statusheight;
        view.setLayoutParams(layoutParams);
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
        mTextViewTitle.setOnClickListener(this);
    }

    /**
     * Only the back area acts. A title click reaches the default branch and does nothing.
     */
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

    /**
     * Finishing here keeps Back from returning to a half-finished pairing.
     */
    private void GoToPairWrongPage() {
        startActivity(new Intent(DeviceManualCompareActivity.this, ManualWrongPairActivity.class));
        finish();
    }

    /**
     * Only stage 3 reads the reply. A message in stage 1 leads to the failure page, while
     * UPDATE_ERROR_UI in stage 2 is ignored by the handler.
     */
    @Override
    public void onMessageResponse(Object msg) {
        Log.e(TAG,"onMessageResponse:" + msg);
        if(whichQuest==3){
            StopTcpTask();
            // Only code "200" advances. Any other code is reported as an error.
            if(AHttp.getWifiTcpData(msg.toString()).getCode().equals("200")){
                tipDialog.dismiss();
                Log.e("访问IOTHUB成功","访问IOTHUB成功");
                long time3 = System.currentTimeMillis();
                // Integer seconds. For example, a gap of 47350 ms logs "47".
                String time5 = String.valueOf((time3-time1)/1000);
                Log.e(TAG,"tcp=>udp=>tcp时间="+time5);
                // The thread only posts the message; the handler runs the success handling on the
                // main thread.
                new Thread(new Runnable() {
                    @Override public void run() {
                        mHandler.sendEmptyMessage(UPDATE_SUCCESS_UI);
                    }
                }).start();
            } else {
                mHandler.sendEmptyMessage(UPDATE_ERROR_UI);
            }

        }else{
            mHandler.sendEmptyMessage(UPDATE_ERROR_UI);
        }

    }

    @Override
    public void onServiceStatusConnectChanged(final int statusCode) {
        // Posted to the UI thread because the branches change step icons and open activities.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (statusCode == 1) {
                    Log.e(TAG,"STATUS_CONNECT_SUCCESS:");


                    // In stage 3 a successful connect sends nothing; progress waits for the reply
                    // in onMessageResponse.
                    if(whichQuest==1 ) {

                        mHandler.sendEmptyMessage(UPDATE_SUCCESS_UI);

                        // JSONObject.put with a null value removes the key. If the extras were
                        // missing, the JSON therefore lacks "ssid" or "pwd".
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject();
                            jsonObject.put("ssid", wifi_ssid);
                            jsonObject.put("pwd", password);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String msg = jsonObject.toString();
                        Log.e(TAG,"ssid="+wifi_ssid);
                        mNettyClient.sendMsgToServer(msg, new ChannelFutureListener() {
                            @Override
                            public void operationComplete(ChannelFuture channelFuture) throws Exception {
                                // Runs once the write completes. On success the first timeout is
                                // cancelled and the UDP stage is started through the handler.
                                if (channelFuture.isSuccess()) {
                                    Log.d(TAG, "Write auth successful");
                                    StopTcpTask();
                                    mHandler.sendEmptyMessage(UDP_SERVER_START);

                                } else {
                                    mHandler.sendEmptyMessage(UPDATE_ERROR_UI);
                                    Log.d(TAG, "Write auth error");

                                }
                            }
                        });
                    }





                } else if (statusCode == 0) {
                    Log.e(TAG, "statusCode=0");
                    if(whichQuest==1){
                        Log.e(TAG,"第一次请求关闭");
                        mNettyClient.disconnect();
                    }else if(whichQuest==3){
                        Log.e(TAG,"第二次请求关闭");
                        mNettyClient.disconnect();

                    }



                } else if (statusCode == 2) {
                    // Status 2 shows a toast, marks the current step as failed and opens the
                    // failure page. The timeout is cancelled afterwards so it cannot fire a second
                    // failure.
                    if(whichQuest==1){
                        Log.e(TAG,"第一次请求没有连接上");
                        ToastUtil.show("请连接指定的Wi-Fi", 3000);
                        witchStepError(1);
                        StopTcpTask();

                    }else if(whichQuest==3){

                        witchStepError(3);



                        Log.e(TAG,"第二次请求没有连接上");
                        ToastUtil.show("连接IOTHUB TCP存在问题",3000);
                        StopTcpTask();
                    }

                } else {
                    Log.e(TAG, "onServiceStatusConnectChanged:" + statusCode);
                }
            }
        });
    }

    /**
     * whichQuest is set to 3 before connecting so the new client's callbacks take the stage-3
     * branches. connect() arms a fresh 60-second timeout. If the reported product type differs
     * from the chosen one, the screen closes instead of connecting.
     */
    private void SendTcpDataToIotHub(String msg){
        whichQuest=3;
        DeviceOriData deviceOriData = AHttp.getDeviceMessage(msg);
        mac = deviceOriData.getMac();
        productSeries = deviceOriData.getProductSeries();
        power = deviceOriData.getPower();
        smallName = deviceOriData.getSmallName();
        PlcDeviceId = deviceOriData.getPlcDeviceId();
        deviceTypeDetail.setProduct_Model(deviceOriData.getProductModel());
        if (deviceOriData.getProductType().equals(deviceTypeDetail.getProduct_Type())) {
            mNettyClient = new NettyClient(deviceOriData.getIp(), 2050);
            connect();
        } else {
            Toast.makeText(this, "产品大类别选择有误，请重新选择！", Toast.LENGTH_LONG).show();
            finish();
        }



    }


    /**
     * In stage 2 this only logs; the UDP stage relies on its own timeout.
     */
    private void tcpOutTime(){
        if(whichQuest==1){
            mNettyClient.disconnect();
            witchStepError(1);

        }else if(whichQuest==3){
            mNettyClient.disconnect();
            witchStepError(3);

        }
        Log.e(TAG,"tcpOutTime");
    }

    /**
     * Fails step 2 and opens the failure page. It fires unless message 65126 cancels the task
     * within 60 seconds.
     */
    private void udpOutTime(){
        mNettyClient.disconnect();
        witchStepError(2);
        ToastUtil.show("连接超时了",30000);

    }

    /**
     * Cancelling a task that already ran or was already cancelled has no effect, and the Timer
     * stays usable.
     */
    private void StopTcpTask(){
        if(tcp_Task!=null){
            tcp_Task.cancel();
        }
    }

    /**
     * A new task is built on each call because a TimerTask can be scheduled only once. It fires
     * after 60000 ms.
     */
    private void StartTcpTimer(){
        tcp_Task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = TCP_OUTTIME;
                mHandler.sendMessage(message);
            }
        };
        tcp_Timer.schedule(tcp_Task,60000);
    }

    private void StopUdpTask(){
        if(udp_Task!=null){
            udp_Task.cancel();
        }
    }

    /**
     * Also a 60000 ms delay, scheduled on tcp_Timer, so both timeouts run on the same timer
     * thread.
     */
    private void StartUdpTimer(){
        udp_Task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = UDP_OUTTIME;
                mHandler.sendMessage(message);
            }
        };
        tcp_Timer.schedule(udp_Task,60000);
    }


    /**
     * Step n gets a check mark, and for steps 1 and 2 the next step turns blue and spins. Step 3
     * only gets the check; any other value does nothing.
     */
    private void witchStepSuccess(int step){
        if(step==1){
            mImageViewStep1.clearAnimation();
            mImageViewStep1.setImageResource(R.mipmap.select_checked);
            mImageViewStep2.setImageResource(R.mipmap.bluecircle);
            startRotateAnimation(mImageViewStep2);
        }else if(step==2){
            mImageViewStep2.clearAnimation();
            mImageViewStep2.setImageResource(R.mipmap.select_checked);
            mImageViewStep3.setImageResource(R.mipmap.bluecircle);
            startRotateAnimation(mImageViewStep3);

        }else if(step==3){
            mImageViewStep3.clearAnimation();
            mImageViewStep3.setImageResource(R.mipmap.select_checked);
        }


    }

    /**
     * Any step from 1 to 3 shows the fail icon and leaves for ManualWrongPairActivity. Other
     * values do nothing.
     */
    private void witchStepError(int step){
        if(step==1){
            mImageViewStep1.clearAnimation();
            mImageViewStep1.setImageResource(R.mipmap.ico_fail);
            GoToPairWrongPage();
        }else if(step==2){
            mImageViewStep2.clearAnimation();
            mImageViewStep2.setImageResource(R.mipmap.ico_fail);
            GoToPairWrongPage();

        }else if(step==3){
            mImageViewStep3.clearAnimation();
            mImageViewStep3.setImageResource(R.mipmap.ico_fail);
            GoToPairWrongPage();

        }


    }

    /**
     * Same endless 1.5-second centre rotation as the one started in onCreate.
     */
    private void startRotateAnimation(ImageView image){
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setDuration(1500);//设置动画持续周期
        rotateAnimation.setRepeatCount(-1);//设置重复次数
        rotateAnimation.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        rotateAnimation.setStartOffset(10);//执行前的等待时间
        image.startAnimation(rotateAnimation);

    }


    private void allowMulticast() {
        WifiManager manager = (WifiManager) getSystemService(
                Context.WIFI_SERVICE);
        multicastLock = manager.createMulticastLock("multicast.test");
        multicastLock.acquire();
    }

    /**
     * isHeld is checked because the method can be reached twice, and releasing a lock that is not
     * held throws.
     */
    private void realseMultiLock(){
        if(multicastLock.isHeld())
            multicastLock.release();
    }

    /**
     * LocalBroadcastManager delivers on the main thread. The receiver only turns each broadcast
     * into a handler message.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "udpReceiver":
                    Log.e(TAG,"udpReceiver");
                    String udpData = intent.getStringExtra("udpReceiver");
                    // The "udpClose" payload marks the listener closing. Anything else is treated
                    // as packet data.
                    if (udpData.equals("udpClose")) {
                        mHandler.sendEmptyMessage(UDPCLOSED);
                    } else {
                        Message message = new Message();
                        message.what = UDP_DATA_RECEIVE;
                        message.obj = udpData;
                        mHandler.sendMessage(message);
                    }
                    break;
            }

        }
    }


    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // The UDP timeout is armed before the server thread starts. Setting whichQuest to
                // 2 makes later TCP status and message callbacks do nothing or only log.
                case UDP_SERVER_START:

                    Log.e(TAG,"===========UDP_SERVER_START=========");
                    StartUdpTimer();
                    whichQuest = 2;
                    udpNewServer = new UdpServer("255.255.255.255", 65123, DeviceManualCompareActivity.this);
                    new Thread(udpNewServer).start();
                    break;
                case UDP_DATA_RECEIVE:
                    Log.e(TAG,"UDP_DATA_RECEIVE");
                    String stra = msg.obj.toString();
                    Log.e(TAG,"stra="+stra);

                    // A plain substring test, so "mac" anywhere in the text qualifies. Other
                    // packets are dropped.
                    if(stra.indexOf("mac")==-1)
                        return;


                      jsonMesaage = stra;
                      // Every qualifying packet is acknowledged, but only the first schedules the
                      // stop message one second later.
                      new UdpClientThread(mHandler, "255.255.255.255", 65126, "{\"STATUS\":\"OK\",\"ExtraData\":\"\"}").start();
                      /**
                       * 防止重复发送数据
                       */
                        if(!isThreadLock) {
                            isThreadLock = true;
                            mHandler.postDelayed(new Runnable() {
                                public void run() {
                                    Log.e(TAG, "mmhandler");
                                    mHandler.sendEmptyMessage(65126);
                                }
                            }, 1000);
                        }
                    break;
                // In stage 1 this only updates the icons. In stage 3 it removes colons from the
                // MAC, so "AA:BB:CC" becomes "AABBCC", before opening the next screen and closing
                // this one.
                case UPDATE_SUCCESS_UI:
                    if(whichQuest==1){
                        witchStepSuccess(1);
                    }else if(whichQuest==3){
                        witchStepSuccess(3);
                        mNettyClient.disconnect();
                        if(mac.indexOf(":")>-1){
                            mac = mac.replace(":","");
                        }
                        Intent intent = new Intent(DeviceManualCompareActivity.this, NewBulterServiceActivity.class);
                        intent.putExtra("mac",mac);
                        intent.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY,deviceTypeDetail);
                        intent.putExtra("productSeries",productSeries);
                        intent.putExtra("power",power);
                        intent.putExtra("smallName",smallName);
                        intent.putExtra(CONSTANT.PLC_DEV_ID_KEY,PlcDeviceId);
                        startActivity(intent);
                        finish();
                    }
                    break;
                // Stage 1 goes to the failure page. Stage 3 shows a toast and simply closes.
                case UPDATE_ERROR_UI:
                    if(whichQuest==1){
                        witchStepError(1);
                    }else if(whichQuest==3){
                        Toast.makeText(DeviceManualCompareActivity.this,"连接IOTHob失败",Toast.LENGTH_LONG).show();
                        finish();
                    }
                    break;

                // Clearing the flag lets a later 65126 message start the second TCP stage again.
                case UDPCLOSED:
                    Log.e(TAG,"UDPCLOSED");
                    isSendTcp = false;
                    break;

                // The server is stopped on a worker thread and the UDP timeout is cancelled. Stage
                // 3 starts only if isSendTcp is false, after a 2000 ms delay, using whatever
                // jsonMesaage holds at that moment.
                case 65126: {
                    Log.e(TAG,"SEND_STOP_BOARDCAST_HANDLER");
                    Runnable runnable = new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            udpNewServer.setUdpLife(false);
                        }
                    };
                    new Thread(runnable).start();
                    StopUdpTask();
                    if(!isSendTcp){
                        Log.e(TAG,"发送TCP");
                        isSendTcp=true;
                        witchStepSuccess(2);
                        realseMultiLock();
                        mHandler.postDelayed(
                                new Runnable() {
                                    public void run() {
                                        SendTcpDataToIotHub(jsonMesaage);
                                    }
                                }, 2000);
                    }



                }
                break;
                // Timeout messages come from the timer thread and are handled here on the main
                // thread.
                case TCP_OUTTIME:
                    tcpOutTime();
                    break;
                case UDP_OUTTIME:
                    udpOutTime();
                    break;

            }

        }
    }


}
