/*
 * Control screen for a Bluetooth LE cup. initData() takes the target from the intent, either as a
 * MAC address to connect to or as an already connected BleDevice, and stores it in ble_device.
 * Three seconds after creation, and on each tap of the speed-heat icon, queryData() writes a fixed
 * six-byte frame through BleManager to the cup's write characteristic. View helpers switch the
 * icons and text from on/off flags and step a temperature counter. Other helpers subscribe to the
 * notify characteristic and compute a two's-complement checksum.
 */
package com.ao.supermanager.aocup;

import android.bluetooth.BluetoothGatt;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;

public class AoCupActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTextViewTitle;
    private RelativeLayout rl_left;
    private LinearLayout ll_warn_item;
    private TextView tv_warm_tip;
    private ImageView iv_cup_state;
    private TextView tv_device_state;
    private TextView tv_current_tem;
    private Button btn_left;

    /**
     * Starts at 0 and is changed only by steps of ±1 in setTemNumView().
     */
    private int current_tem = 0;
    private Button btn_right;
    private TextView tv_tem_num;
    private BleDevice ble_device;

    private static String HEATED_SPEED = "SURE";
    private static String KEEP_WARM = "BAOWEN";
    /**
     * Message codes for mHandler; all three cases currently do nothing.
     */
    private static final int ALL_UI_UPDATE = 10000;
    private static final int MODE_SET_UI = 10001;
    private static final int TEMPERATRUE_SET_UI = 10002;


    private ImageView iv_speed_heated;
    private ImageView iv_keep_warm;
    /**
     * ON equals PLUS (0x01) and OFF equals MINUS (0x00); they are plain int flags compared with
     * the helpers' arguments.
     */
    private static int ON = 0x01;
    private static int OFF = 0x00;
    private static int PLUS = 0x01;
    private static int MINUS = 0x00;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ao_cup);
        QMUIStatusBarHelper.translucent(this);// 状态栏透明
        initData();
        initView();
        initListener();
        // The query runs on this worker thread after a 3-second sleep, so with type 1 it only
        // targets the cup if onConnectSuccess has set ble_device by then.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    queryData();
                } catch (InterruptedException e) {
                    // If the sleep is interrupted, the first query is skipped.
                    e.printStackTrace();
                }
            }
        }).start();

    }

    private void initBle() {
        // Only a toast is shown; ble_device is kept, so later writes still target it.
        if (!BleManager.getInstance().isConnected(ble_device)) {
            ToastUtil.show("该设备已经离线！");
        }
    }

    private void connectBleDevice(String bleMac) {
        // The outcome arrives in bleConnectCallback, which shows and dismisses the connect dialog.
        BleManager.getInstance().connect(bleMac, bleConnectCallback);
    }

    BleGattCallback bleConnectCallback = new BleGattCallback() {
        @Override
        public void onStartConnect() {
            // The dialog is dismissed in onConnectSuccess or onConnectFail.
            tipConnectDialog.show();
        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {
            tipConnectDialog.dismiss();
            ToastUtil.show("连接失败！");
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            tipConnectDialog.dismiss();
            // Stores the connected device, which every later write and notify uses.
            ble_device = bleDevice;

        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {

        }
    };

    private void initView() {
        rl_left = findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.cup_name));
        ll_warn_item = findViewById(R.id.ll_warn_item);
        tv_warm_tip = findViewById(R.id.tv_warm_tip);
        iv_cup_state = findViewById(R.id.iv_cup_state);
        tv_device_state = findViewById(R.id.tv_device_state);
        tv_current_tem = findViewById(R.id.tv_current_tem);
        btn_left = findViewById(R.id.btn_left);
        btn_right = findViewById(R.id.btn_right);
        tv_tem_num = findViewById(R.id.tv_tem_num);
        iv_speed_heated = findViewById(R.id.iv_speed_heated);
        iv_keep_warm = findViewById(R.id.iv_keep_warm);
        setStatusHeight();

    }

    private void setStatusHeight() {
        TextView tv_right = findViewById(R.id.tv_right);
        View v_statusBar = findViewById(R.id.v_statusBar);
        tv_right.setVisibility(View.GONE);
        // The cast requires the placeholder's parent to be a LinearLayout.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams(); //取状态栏占位控件当前的布局参数
        // statusheight is inherited; sizing this placeholder keeps content below the translucent
        // status bar set in onCreate.
        linearParams.height = statusheight;// 高度设为状态栏高度
        v_statusBar.setLayoutParams(linearParams);
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        iv_speed_heated.setOnClickListener(this);
        iv_keep_warm.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Clicks that come too close together are dropped.
        if (Util.isFastClick2()) return;
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            // Tapping the speed-heat icon sends the query frame again. btn_left, btn_right and
            // iv_keep_warm are registered as listeners but have no case here, so their clicks do
            // nothing.
            case R.id.iv_speed_heated:
                queryData();

                break;
        }
    }

    private int type = -1;
    private String bleMac = "";

    private void initData() {
        // Type 1 passes a MAC address to connect to, type 0 passes a BleDevice. Any other value
        // leaves ble_device null.
        type = getIntent().getIntExtra("type", -1);
        if (type == 1) {
            bleMac = getIntent().getStringExtra("mac");
            if (!"".equals(bleMac)) {
                connectBleDevice(bleMac);
            }
        } else if (type == 0) {
            ble_device = getIntent().getParcelableExtra("device");
            initBle();
        }
    }

    private void setMode() {

    }

    private void setTemNumData(int tem) {

    }

    private void setTemperature() {


    }

    private void setCupModel(String type) {
        // type.equals() throws a NullPointerException on a null argument.
        if (type.equals(HEATED_SPEED)) {//速热

        } else if (type.equals(KEEP_WARM)) {//保温

        }
    }

    private void setTemNumView(int PPM) {
        // PLUS adds 1 and MINUS subtracts 1; any other value leaves the counter unchanged and just
        // refreshes both labels. For example, 0 with PLUS shows "1" in both.
        if (PPM == PLUS) {
            current_tem += 1;
        } else if (PPM == MINUS) {
            current_tem -= 1;
        }
        tv_current_tem.setText(String.valueOf(current_tem));
        tv_tem_num.setText(String.valueOf(current_tem));
    }

    private void setSpeedHeatView(int data) {
        // Only ON changes the state text and cup image; OFF swaps just the icon and leaves the
        // previous state text shown.
        if (data == ON) {
            iv_speed_heated.setBackground(getResources().getDrawable(R.mipmap.xia_cup_sure_on));
            tv_device_state.setText("速热中");
            iv_cup_state.setBackground(getResources().getDrawable(R.mipmap.xia_cup_logo_sure));

        } else {
            iv_speed_heated.setBackground(getResources().getDrawable(R.mipmap.xia_cup_sure_off));

        }
    }

    private void setKeepWarmView(int data) {
        // Same pattern as speed heat, and it uses the same cup logo image for the "on" state.
        if (data == ON) {
            iv_keep_warm.setBackground(getResources().getDrawable(R.mipmap.xia_cup_baowen_on));
            tv_device_state.setText("保温中");
            iv_cup_state.setBackground(getResources().getDrawable(R.mipmap.xia_cup_logo_sure));

        } else {
            iv_keep_warm.setBackground(getResources().getDrawable(R.mipmap.xia_cup_baowen_off));
        }

    }


    private void sendDataBleDevice(BleDevice bleDevice, byte[] data) {
        // The result of the write is only logged; no toast or retry follows on failure.
        BleManager.getInstance().write(bleDevice, CONSTANT.UUID_CUP_SERVICE, CONSTANT.UUDD_CUP_WRITE, data, false, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Log.e(TAG, "onWriteSuccess");
            }

            @Override
            public void onWriteFailure(BleException exception) {
                Log.e(TAG, " onWriteFailure" + exception.getCode());

            }
        });
    }

    private void BleNotify() {
        // Subscribes to the notify characteristic; incoming data is only logged, and the data[0]
        // access throws on an empty array.
        BleManager.getInstance().notify(ble_device, CONSTANT.UUID_CUP_SERVICE, CONSTANT.UUDD_CUP_NOTIFY,
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        Log.e(TAG, "onNotifySuccess=");
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        Log.e(TAG, "onNotifyFailure=" + exception.getCode() + "描述=" + exception.getDescription() + BleManager.getInstance().isConnected(ble_device));
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        Log.e(TAG, "onCharacteristicChanged=" + data.length + "byte1=" + data[0]);
                    }
                });
    }

    private void queryData() {
        // A fixed six-byte frame is written to the same write characteristic as
        // sendDataBleDevice(); a failed write shows a toast.
        byte[] data = new byte[6];
        data[0] = (byte) 0xAA;
        data[1] = (byte) 0xC2;
        data[2] = (byte) 0x03;
        data[3] = (byte) 0x00;
        data[4] = (byte) 0x00;
        data[5] = (byte) 0x3B;
        BleManager.getInstance().write(ble_device, CONSTANT.UUID_CUP_SERVICE, CONSTANT.UUDD_CUP_WRITE, data, false, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Log.e(TAG, " onWriteSuccess");


            }

            @Override
            public void onWriteFailure(BleException exception) {
                Log.e(TAG, "onWriteFailure" + exception.getCode());
                ToastUtil.show("写入失败！");

            }
        });
    }

    // 校验和：各字节求和后取补码
    private int dataCheck(ArrayList<Integer> requestData) {
        // Sums the values as ints and negates them with ~x+1. For example, [1, 2, 3] sums to 6 and
        // returns -6; the result is not masked to a byte.
        int checkSum = 0;
        for (int i = 0; i < requestData.size(); i++) {
            checkSum += requestData.get(i);
        }
        checkSum = ~checkSum + 1;
        return checkSum;


    }

    private void getNotify() {
        // Same subscription as BleNotify(): it logs the subscribe result and the length and first
        // byte of each notification.
        BleManager.getInstance().notify(ble_device, CONSTANT.UUID_CUP_SERVICE, CONSTANT.UUDD_CUP_NOTIFY,
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        Log.e(TAG, "onNotifySuccess=");
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        Log.e(TAG, "onNotifyFailure=" + exception.getCode() + "描述=" + exception.getDescription() + BleManager.getInstance().isConnected(ble_device));
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        Log.e(TAG, "onCharacteristicChanged=" + data.length + "byte1=" + data[0]);
                    }
                });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity; no
     * message code causes any UI change.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ALL_UI_UPDATE:
                    break;
                case MODE_SET_UI:

                    break;
                case TEMPERATRUE_SET_UI:

                    break;


            }
        }
    };
}
