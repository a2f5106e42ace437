/*
 * Provisions a device over Bluetooth with Wi-Fi credentials, then waits for the cloud to report
 * the device before moving to the next screen. onCreate reads the SSID, password, BLE device and
 * product detail from the intent. dealBleData then encrypts them into a payload and writes a 0x01
 * header frame. BleNotify waits for the device's 0x02 0x01 reply, after which the payload goes out
 * as 0x03 and 0x04 frames, and a five-byte acknowledgement completes step one. Step two polls a
 * cloud query keyed by the same random number until a MAC comes back. UI changes and navigation
 * all pass through mHandler messages, and a two-minute timer reports failure for whichever step is
 * still pending.
 */
package com.ao.supermanager.blenetlink;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.NewBulterServiceActivity;
import com.ao.supermanager.activity.SelectRoomActivity;
import com.ao.supermanager.activity.centerLinkCompleteActivity;
import com.ao.supermanager.activity.v2.BlePairWrongActivity;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.BleEntity;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.AES;
import com.ao.supermanager.utils.ByteUtils;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.CRC16Utils;
import com.ao.supermanager.utils.DistributionNetUtils;
import com.ao.supermanager.utils.HexConvert;
import com.ao.supermanager.utils.Md5Util;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.yanzhenjie.nohttp.rest.Response;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 蓝牙配网激活界面
 */
public class BleLinkingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_left;
    private TextView mTextViewTitle, mTextViewTip1, mTextViewTip2;

    private ImageView mImageViewStep1, mImageViewStep2_1, mImageViewStep2;

    private LinearLayout ll_last_tip;

    /**
     * Filled from the launching intent; mac stays empty until the cloud query returns one.
     */
    private String wifi_ssid = "", password = "", mac = "";
    private BleDevice bleDevice;

    /**
     * Filled from the cloud query result and forwarded as extras to the next screen.
     */
    private String productSeries = "", power = "", smallName = "", PlcDeviceId = "";
    /**
     * The encrypted payload split into groups; the final group is also held in lastByteGroup.
     */
    Object[] splitData = null;//报文内容分组

    /**
     * Byte length of the encrypted payload, announced to the device in the 0x01 header frame.
     */
    int payLoad_Length = 0;
    /**
     * Two CRC bytes computed over the encrypted payload, carried at the end of the header frame.
     */
    byte[] crc16Hex;
    byte[] lastByteGroup;
    /**
     * The cloud query must send this same value, so it is the link between the Bluetooth payload
     * and the polling step.
     */
    private String randomNumber = "";  //发送给硬件的随机密码
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Digit count of the random number, so it ranges from 1000000000000 to 9999999999999.
     */
    private static final int RANDOM_NUMBER_LENGTH = 13;

    /**
     * Message codes handled by mHandler; most of them are also stored in ORI_STATE.
     */
    private static final int STEP_ONE_RIGHT = 0;
    private static final int STEP_ONE_ERROR = 1;
    private static final int STEP_TWO_RIGHT = 2;
    private static final int STEP_TWO_ERROR = 3;
    private static final int STEP_TWO_ONE_RIGHT = 4;
    /**
     * Stays -1 until step one succeeds or fails; the overall timer reads it to choose which
     * failure to report. STEP_TWO_ONE_RIGHT does not change it.
     */
    private int ORI_STATE = -1;
    private final Timer overAllTimer = new Timer();
    /**
     * 2 * 60 * 1000 = 120000 ms, after which the pending step is reported as failed.
     */
    private static final int ALL_OUT_TIME = 2 * 60 * 1000;
    private TimerTask overAllTask;


    /**
     * Used as an empty default when the intent carries no detail; the cloud query later overwrites
     * its name and product type.
     */
    DeviceTypeDetail detail = new DeviceTypeDetail();
    /**
     * Becomes "1" the first time the step-two failure flow runs, so a second STEP_TWO_ERROR from
     * the timer or from polling cannot navigate again.
     */
    private String pollingSpring = "0";
    /**
     * Set once the device acknowledges the payload; after that, notify failures no longer mark
     * step one as failed.
     */
    private boolean blue_lock = false;
    private TextView tv_binding_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_linking);
        QMUIStatusBarHelper.translucent(this);
        // initData must run before dealBleData, because the write needs bleDevice, the SSID and
        // the password.
        initView();
        initListener();
        initData();

        dealBleData();

        //第一步图标持续旋转
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(10);
        mImageViewStep1.startAnimation(rotateAnimation);

        // The timeout starts only after the first write has been scheduled, and it counts across
        // both steps.
        startOverAllTimer();
    }

    /**
     * 数据
     */
    private void dealBleData() {
        //连接成功了，那么开始发送第一条01报文
        if (BleManager.getInstance().isConnected(bleDevice)) {
            // Fills crc16Hex, splitData, payLoad_Length and lastByteGroup, all of which the header
            // frame and later frames read.
            dataFormat();//第一条数据的准备
            if (crc16Hex.length > 0 && splitData != null) {
                byte[] groupCount = ByteUtils.intToSingleByte(splitData.length);
                byte[] dataLength = ByteUtils.intToDoubleByte(payLoad_Length);
                // Example: a 48-byte encrypted payload in 19-byte groups gives three groups (19,
                // 19, 10), so the header is 0x01, count 3, length 48, then the CRC. Six bytes fit
                // only if the helpers return 1, 2 and 2 bytes; anything longer overflows the
                // buffer.
                ByteBuffer startFormat = ByteBuffer.allocate(6);
                startFormat.put((byte) 0x01).put(groupCount).put(dataLength).put(crc16Hex);
                byte[] startData = startFormat.array();
                Log.e(TAG, "startData=" + HexConvert.byte2hex(startData));

                // The 500 ms pause and the write happen off the UI thread, so onCreate returns at
                // once.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        BleManager.getInstance().write(
                                bleDevice,
                                CONSTANT.UUID_SERVICE,
                                CONSTANT.UUID_WRITE,
                                startData,
                                false,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, final byte[] justWrite) {
                                        // Once the header is written, the code waits 500 ms and
                                        // then subscribes to notifications; the device's 0x02 0x01
                                        // reply is what releases the payload frames.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Thread.sleep(500);
                                                    BleNotify();
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).start();

                                    }
                                    @Override
                                    public void onWriteFailure(BleException e) {
                                        ToastUtil.show("第一次0x01写入失败！" + e.getCode());
                                        mHandler.sendEmptyMessage(STEP_ONE_ERROR);
                                    }
                                });
                    }
                }).start();
            }
        } else {
            // Nothing is written here, so only the overall timer later flags step one as failed.
            ToastUtil.show("蓝牙连接断开");
        }
    }

    private void initView() {
        rl_left = findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.device_connecting));

        mTextViewTip1 = findViewById(R.id.tv_tip1);
        mTextViewTip2 = findViewById(R.id.tv_tip2);

        mImageViewStep1 = findViewById(R.id.iv_step1);
        mImageViewStep2_1 = findViewById(R.id.iv_step2_1);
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

        View v_statusbar = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v_statusbar.getLayoutParams();
        // statusheight comes from BaseActivity and sizes the placeholder view under the
        // translucent status bar.
        params.height = statusheight;
        v_statusbar.setLayoutParams(params);
    }

    private void initData() {

        if (getIntent() != null) {
            // A missing extra yields null here rather than keeping the empty default.
            wifi_ssid = getIntent().getStringExtra("ssid");
            password = getIntent().getStringExtra("pwd");
            bleDevice = getIntent().getParcelableExtra("device");
            if (getIntent().getSerializableExtra("deviceTypeDetail") != null) {
                detail = (DeviceTypeDetail) getIntent().getSerializableExtra("deviceTypeDetail");
            }

        }

    }

    @Override
    public void onClick(View v) {
        // Only the back area is handled; a click on the title matches no case and does nothing.
        switch (v.getId()) {
            case R.id.rl_left://完成返回
                finish();
                break;

        }
    }



    @Override
    protected void onDestroy() {
        // Cancels the timeout first, then releases notifications, the connection and the
        // BleManager, then stops cloud polling.
        stopOverAllTask();
        BleManager.getInstance().stopNotify(bleDevice, CONSTANT.UUID_SERVICE, CONSTANT.UUID_NOTIFY);
        BleManager.getInstance().disconnect(bleDevice);
        BleManager.getInstance().destroy();
        stopPolling();

        if (mHandler != null) {
            // Drops queued mHandler messages so no step message reaches the screen after it is
            // destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


    /**
     * 数据处理和准备
     */
    private void dataFormat() {
        Log.e(TAG, "WIFI SSID=" + wifi_ssid);

        BleEntity bleEntity = new BleEntity();
        bleEntity.setPassword(password);
        bleEntity.setSsid(wifi_ssid);
        // A fresh number on each call; the same value goes into the entity, the app secret and
        // later the cloud query.
        randomNumber = newRandomNumber();
        bleEntity.setRandomNumber(randomNumber);
        bleEntity.setFd(family_id);
        if (AHttp.netIsDebug)
            bleEntity.setEnv(CONSTANT.ENV_TEST);
        else
            bleEntity.setEnv(CONSTANT.ENV_PRO);
        // The app secret is derived from the random number, so it changes on every provisioning
        // attempt.
        String appSecret = Md5Util.encrypt(randomNumber, "APP_SECRET_PLACEHOLDER");
        bleEntity.setAppSecret(appSecret);
        Log.e(TAG, "randomNumber=" + randomNumber);
        Log.e(TAG, "encrupt randomNumber hex aes=" + HexConvert.byte2hex(AES.encrypt(randomNumber)));

        byte[] ramdomByte = AES.encrypt(randomNumber);
        for (int i = 0; i < ramdomByte.length; i++) {
            Log.e(TAG, "randomNumber byte " + i + "=" + ramdomByte[i]);
        }
        // WriteNullStringAsEmpty makes null string fields serialize as "" instead of being left
        // out, then the whole JSON is AES-encrypted.
        byte[] data = AES.encrypt(JSON.toJSONString(bleEntity, SerializerFeature.WriteNullStringAsEmpty));
        Log.e("加密后=", "aes 128 加密后=" + HexConvert.byte2hex(data));
        payLoad_Length = data.length;
        //对加密后的data进行crc校验，得到两个byte

        crc16Hex = ByteUtils.intToDoubleCrcByte(CRC16Utils.CRC_16_CCITT_FALSE(data, 16));

        for (int i = 0; i < crc16Hex.length; i++) {
            Log.e(TAG, "crc16Hex=" + HexConvert.byteToHex(crc16Hex[i]));
        }
        // Groups of 19 bytes plus a one-byte event code give frames of at most 20 bytes.
        splitData = ByteUtils.splitByteArr(data, 19);
        // The last group may be shorter than 19 bytes, so it is kept separately to size the 0x04
        // frame.
        lastByteGroup = (byte[]) splitData[splitData.length - 1];
        Log.e(TAG, "the last line=" + HexConvert.byte2hex(lastByteGroup));
        for (Object o : splitData) {
            byte[] b = (byte[]) o;
            Log.e(TAG, "数组行" + HexConvert.byte2hex(b));
        }

    }


    private static String newRandomNumber() {
        StringBuilder sb = new StringBuilder(RANDOM_NUMBER_LENGTH);
        // The first digit is drawn from 1 to 9, so the string never starts with 0 and always has
        // 13 significant digits.
        sb.append(1 + RANDOM.nextInt(9));
        for (int i = 1; i < RANDOM_NUMBER_LENGTH; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * 写入数据分组：0x03为中间分组，0x04为最后一组
     */
    private void sendDataToBleDevice(BleDevice bleDevice, byte[] dataByte, byte eventCode) {
        Log.e(TAG, "11");
        // Any event code other than 0x03 or 0x04 writes nothing.
        if (eventCode == 0x03) {
            // The 20-byte buffer expects a middle group of exactly 19 bytes; a longer group would
            // overflow it.
            ByteBuffer buffer = ByteBuffer.allocate(20);
            buffer.put(eventCode);//一个byte
            buffer.put(dataByte);//19个byte
            Log.e(TAG, "++++sendDataToBleDevice++++" + HexConvert.byte2hex(buffer.array()));
            BleManager.getInstance().write(
                    bleDevice,
                    CONSTANT.UUID_SERVICE,
                    CONSTANT.UUID_WRITE,
                    buffer.array(),
                    false,
                    new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            Log.e(TAG, "0x03 onWriteSuccess:" + HexUtil.formatHexString(justWrite));
                        }
                        @Override
                        public void onWriteFailure(BleException exception) {
                            Log.e(TAG, "0x03 onWriteFailure code:" + exception.getCode() + "Description:" + exception.getDescription());
                            ToastUtil.show("0x03写入失败！code:" + exception.getCode() + " " + exception.getDescription());
                            // A failed middle frame marks step one as failed, but frames already
                            // scheduled after it are still sent.
                            mHandler.sendEmptyMessage(STEP_ONE_ERROR);
                        }
                    });
        } else if (eventCode == 0x04) {
            // Sized from lastByteGroup, so the dataByte passed with 0x04 must be that same array
            // or the put can overflow.
            ByteBuffer buffer = ByteBuffer.allocate(1 + lastByteGroup.length);
            buffer.put(eventCode);//一个byte
            buffer.put(dataByte);//最后一组数据
            Log.e(TAG, "++++sendDataToBleDevice++++" + HexConvert.byte2hex(buffer.array()));
            BleManager.getInstance().write(
                    bleDevice,
                    CONSTANT.UUID_SERVICE,
                    CONSTANT.UUID_WRITE,
                    buffer.array(),
                    false,
                    new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            Log.e(TAG, "0x04 onWriteSuccess");
                            // After the final frame, notifications are subscribed again 500 ms
                            // later to receive the five-byte acknowledgement.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(500);
                                        BleNotify();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();

                        }

                        @Override
                        public void onWriteFailure(BleException exception) {
                            mHandler.sendEmptyMessage(STEP_ONE_ERROR);
                            ToastUtil.show("0X04写入失败！" + exception.getCode());
                            Log.e(TAG, "0x04 onWriteFailure" + exception.getCode() + "描述=" + exception.getDescription());
                        }
                    });
        }
    }

    /**
     * Created on the UI thread, so messages from the write threads, the Timer and the RxJava
     * polling all run their UI work here.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STEP_ONE_RIGHT:
                    // A positive acknowledgement moves to step two: the icons advance and cloud
                    // polling begins.
                    ORI_STATE = STEP_ONE_RIGHT;
                    witchStepSuccess(1);
                    startPolling();
                    break;
                case STEP_ONE_ERROR:
                    ORI_STATE = STEP_ONE_ERROR;
                    witchStepError(1);
                    break;
                case STEP_TWO_RIGHT:
                    ORI_STATE = STEP_TWO_RIGHT;
                    witchStepSuccess(3);
                    //独立配网蓝牙流程，直接刷新页面跳转到添加成功界面
                    if (SpUtils.getBleMcuPage(BleLinkingActivity.this).equals(CONSTANT.OTHER_PRD)) {

                        //蓝牙独立配网成功，刷新首页
                        EventBusCarrier eventBusCarrier = new EventBusCarrier();
                        eventBusCarrier.setEventType("BLESUCCESS");
                        EventBus.getDefault().post(eventBusCarrier);

                        // The product type tested here was written into detail by the cloud query
                        // just before this message.
                        if (DistributionNetUtils.isNoServiceDev(detail.getProduct_Type())) {
                            //跳转-选房间界面
                            Intent intentToNext = new Intent(BleLinkingActivity.this, SelectRoomActivity.class);
                            intentToNext.putExtra("mac", mac);
                            intentToNext.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, detail);
                            intentToNext.putExtra("productSeries", productSeries);
                            intentToNext.putExtra("power", power);
                            intentToNext.putExtra("smallName", smallName);
                            intentToNext.putExtra(CONSTANT.PLC_DEV_ID_KEY, PlcDeviceId);
                            startActivity(intentToNext);
                            finish();
                        } else {
                            //跳转-添加成功界面
                            Intent intentToNext = new Intent(BleLinkingActivity.this, NewBulterServiceActivity.class);
                            intentToNext.putExtra("mac", mac);
                            intentToNext.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, detail);
                            intentToNext.putExtra("productSeries", productSeries);
                            intentToNext.putExtra("power", power);
                            intentToNext.putExtra("smallName", smallName);
                            intentToNext.putExtra(CONSTANT.PLC_DEV_ID_KEY, PlcDeviceId);
                            startActivity(intentToNext);
                            finish();
                        }
                    } else {
                        //蓝牙配网成功，刷新首页
                        EventBusCarrier eventBusCarrier = new EventBusCarrier();
                        eventBusCarrier.setEventType("BLESUCCESS");
                        EventBus.getDefault().post(eventBusCarrier);

                        //跳转-添加成功界面
                        Intent intentToNext = new Intent(BleLinkingActivity.this, centerLinkCompleteActivity.class);
                        // The central-device completion screen receives the MAC under the key
                        // "device_id".
                        intentToNext.putExtra("device_id", mac);
                        startActivity(intentToNext);
                        finish();
                    }


                    break;
                case STEP_TWO_ERROR:
                    ORI_STATE = STEP_TWO_ERROR;
                    // The icon and polling stop run on every STEP_TWO_ERROR; only the navigation
                    // below is limited to once.
                    witchStepError(3);
                    stopPolling();
                    if (pollingSpring.equals("1"))
                        return;
                    pollingSpring = "1";

                    //独立配网流程
                    if (SpUtils.getBleMcuPage(BleLinkingActivity.this).equals(CONSTANT.OTHER_PRD)) {
                        //非独立配网类产品，跳转配网失败界面
                        if (!DistributionNetUtils.isIndependenceLink(detail.getProduct_Type())) {
                            Intent intent = new Intent(BleLinkingActivity.this, BlePairWrongActivity.class);
                            intent.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, detail);
                            intent.putExtra("ssid", wifi_ssid);
                            intent.putExtra("pwd", password);
                            startActivity(intent);
                            finish();
                        }
                    }

                    break;
                case STEP_TWO_ONE_RIGHT:
                    // Only advances the intermediate icon, five seconds after step one succeeded;
                    // it does not touch ORI_STATE.
                    witchStepSuccess(2);
                    break;
            }
        }
    };

    /**
     * Flags 1, 2 and 3 map to the step-one icon, the intermediate icon and the step-two icon.
     */
    private void witchStepSuccess(int flag) {
        switch (flag) {
            case 1:
                mImageViewStep1.clearAnimation();
                mImageViewStep1.setImageResource(R.mipmap.select_checked);

                mImageViewStep2_1.setImageResource(R.mipmap.bluecircle);
                startRotateAnimation(mImageViewStep2_1);
                // The intermediate step is purely timed: it is marked done 5 s after step one,
                // whatever the device or cloud reports.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(STEP_TWO_ONE_RIGHT);
                    }
                };
                handler.postDelayed(runnable, 5000);
                break;
            case 2:
                mImageViewStep2_1.clearAnimation();
                mImageViewStep2_1.setImageResource(R.mipmap.select_checked);

                mImageViewStep2.setImageResource(R.mipmap.bluecircle);
                startRotateAnimation(mImageViewStep2);
                break;
            case 3:
                mImageViewStep2.clearAnimation();
                mImageViewStep2.setImageResource(R.mipmap.select_checked);
                break;
        }
    }

    /**
     * Only flags 1 and 3 have a failure state; the intermediate icon keeps spinning or stays as it
     * is.
     */
    private void witchStepError(int flag) {
        switch (flag) {
            case 1:
                mImageViewStep1.clearAnimation();
                mImageViewStep1.setImageResource(R.mipmap.ico_fail);
                tv_binding_tip.setVisibility(View.GONE);
                break;
            case 3:
                mImageViewStep2.clearAnimation();
                mImageViewStep2.setImageResource(R.mipmap.ico_fail);
                ll_last_tip.setVisibility(View.VISIBLE);
                tv_binding_tip.setVisibility(View.GONE);
                break;
        }
    }

    private void startRotateAnimation(ImageView imageView) {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(10);
        imageView.startAnimation(rotateAnimation);
    }

    private void PollingQueryCould() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", user_id);
        // This must be the value sent in the encrypted Bluetooth payload, or the cloud cannot
        // match the device.
        map.put("randomNumber", randomNumber);//  本地随机数，string类型，需要和蓝牙数据加密时的随机数一致
        RequestUtils.noHttpNewPostString(0, AHttp.GET_CLOUD_QUERY, map, new OnBaseResponseListener<>(this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                // Success needs HTTP 200, a body status of 200, device info, and a MAC that is not
                // the empty string; otherwise the next tick queries again.
                if (response.responseCode() == 200) {
                    String value = (String) response.get();
                    Log.e(TAG, "========PollingQueryCould========" + value);
                    CResult cResult = AHttp.getWifiCloudMessage(value);
                    if (cResult.getStatus() == 200) {
                        if (cResult.get_deviceInfo() != null) {
                            mac = cResult.get_deviceInfo().getMac();

                            // An empty MAC means the device is not registered yet, so polling
                            // continues.
                            if (!"".equals(mac)) {
                                detail.setDeviceName(cResult.get_deviceInfo().getProduct_Name());
                                detail.setProduct_Type(cResult.get_deviceInfo().getProduct_Type());

                                smallName = cResult.get_deviceInfo().getSmallName();
                                power = cResult.get_deviceInfo().getPower();
                                productSeries = cResult.get_deviceInfo().getProduct_Series();
                                PlcDeviceId = cResult.get_deviceInfo().getPlcDeviceId();

                                // The product fields are stored before STEP_TWO_RIGHT is queued,
                                // because the handler forwards them to the next screen.
                                mHandler.sendEmptyMessage(STEP_TWO_RIGHT);
                                stopPolling();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {
            }

            @Override
            public void onFinish(int what) {

            }
        }));
    }

    private void startPolling() {

        // The first tick comes after 1 s, then every 3 s. Ticks 0 to 15 send 16 queries, the last
        // at 46 s, and tick 16 at 49 s ends polling with STEP_TWO_ERROR, so take(18) never reaches
        // its limit.
        mDisposable = Observable
                .interval(1, 3, TimeUnit.SECONDS)
                .take(18)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Log.e(TAG, "aLong=" + aLong);
                        if (aLong == 16) {
                            stopPolling();
                            mHandler.sendEmptyMessage(STEP_TWO_ERROR);
                            return;
                        }

                        // Skipped on the tick that ends polling, so no query goes out after the
                        // dispose.
                        PollingQueryCould();
                    }
                });

    }

    /**
     * Holds the polling subscription so stopPolling can end it from the handler, the query
     * callback or onDestroy.
     */
    private Disposable mDisposable;

    private void stopPolling() {
        if (mDisposable != null) {
            mDisposable.dispose();
            // Cancels every pending request in the shared request queue, not only the poll.
            RequestUtils.getRequestQueue().cancelAll();
        }
    }

    /**
     * notify 0x02
     */
    private void BleNotify() {
        // Subscribes to the notify characteristic; the reply length decides what happens: two
        // bytes release the payload, five bytes carry the acknowledgement.
        BleManager.getInstance().notify(
                bleDevice,
                CONSTANT.UUID_SERVICE,
                CONSTANT.UUID_NOTIFY,
                new BleNotifyCallback() {

                    @Override
                    public void onNotifySuccess() {
                        Log.e(TAG, "onNotifySuccess=");
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        Log.e(TAG, "onNotifyFailure=" + exception.getCode() + "描述="+ exception.getDescription()+BleManager.getInstance().isConnected(bleDevice) );
                        // Before the acknowledgement arrives, a notify failure counts as a
                        // step-one failure.
                        if (!blue_lock) {
                            mHandler.sendEmptyMessage(STEP_ONE_ERROR);
                            ToastUtil.show("第一次读取失败"+exception.getCode() );
                        }
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        Log.e(TAG, "onCharacteristicChanged=" + data.length + "byte1=" + data[0]);
                        if (data.length == 2) {
                            byte byte1 = data[0];
                            byte byte2 = data[1];
                            // 0x02 0x01 is the device's handshake reply to the header, after which
                            // the payload groups are sent.
                            if (byte1 == 0x02 && byte2 == 0x01) {
                                for (int i = 0; i < splitData.length; i++) {
                                    final int x = i;
                                    Handler handler = new Handler();
                                    Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            if (x == splitData.length - 1) {
                                                sendDataToBleDevice(bleDevice, lastByteGroup, (byte) 0x04);
                                            } else {
                                                sendDataToBleDevice(bleDevice, (byte[]) splitData[x], (byte) 0x03);
                                            }

                                        }
                                    };
                                    /*每组依次间隔500毫秒发送*/
                                    handler.postDelayed(runnable, (i + 1) * 500);
                                }
                            }
                        } else if (data.length == 5) {
                            // Only the fifth byte is checked; 0x01 is success and any other value
                            // fails step one.
                            byte ackCode = data[4];
                            Log.e(TAG, "ackCode=" + Integer.toHexString(ackCode));
                            if (ackCode == 0x01) {
                                blue_lock=true;
                                mHandler.sendEmptyMessage(STEP_ONE_RIGHT);
                            }else {
                                ToastUtil.show("回复码0X05失败");
                                mHandler.sendEmptyMessage(STEP_ONE_ERROR);
                            }
                        }
                    }
                });
    }

    private void stopOverAllTask() {
        if (overAllTask != null) {
            overAllTask.cancel();
        }
        // Timer.cancel ends the timer thread, so this Timer cannot schedule again afterwards.
        overAllTimer.cancel();
    }

    private void startOverAllTimer() {
        overAllTask = new TimerTask() {
            @Override
            public void run() {
                // If step one never reported, the timeout fails step one; otherwise it fails step
                // two and stops polling through the handler.
                if (ORI_STATE == -1) {
                    mHandler.sendEmptyMessage(STEP_ONE_ERROR);
                } else {
                    mHandler.sendEmptyMessage(STEP_TWO_ERROR);
                }
            }
        };
        // A one-shot task that fires once, 120 s after onCreate.
        overAllTimer.schedule(overAllTask, ALL_OUT_TIME);
    }
}
