/*
 * Shows the notification bytes of one connected BLE device as a hex string. onCreate reads the
 * device from the intent extra "device", which the list screen puts there. If the FastBle manager
 * reports that device connected, onCreate subscribes to the PLC notify characteristic after a 500
 * ms delay posted on a Handler, and each notification replaces the text view's content. onDestroy
 * removes the pending post and stops the notification, but only when the handler was created,
 * which happens only on the connected path.
 */
package com.ao.supermanager.plchelper;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.ToastUtil;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;

public class BlePlcDetailActivity extends BaseActivity {

    private TextView tv_content;
    /**
     * Set in initData, which must run before getPlcData because the connection check uses this
     * device.
     */
    BleDevice bleDevice;
    /**
     * Created only when the device was connected; onDestroy takes its non-null state as the sign
     * that a subscription may exist.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_plc_detail);
        initView();
        initData();
        getPlcData();
    }

    private void initView(){
        tv_content = findViewById(R.id.tv_content);
    }

    private void initData(){
       bleDevice =getIntent().getParcelableExtra("device");
    }

    private void getPlcData(){
        if(BleManager.getInstance().isConnected(bleDevice)) {
            handler = new Handler();
            // The subscription is deferred by 500 ms, so the activity may be destroyed before it
            // runs; removeCallbacksAndMessages(null) in onDestroy cancels it in that case.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BleManager.getInstance().notify(bleDevice, CONSTANT.UUID_PLC_SERVICE, CONSTANT.UUDD_PLC_NOTIFY,
                            new BleNotifyCallback() {
                                @Override
                                public void onNotifySuccess() {

                                    Log.e(TAG, "onNotifySuccess=");
                                }

                                @Override
                                public void onNotifyFailure(BleException exception) {

                                    Log.e(TAG, "onNotifyFailure=" + exception.getCode() + "描述=" + exception.getDescription() + BleManager.getInstance().isConnected(bleDevice));
                                }

                                @Override
                                public void onCharacteristicChanged(byte[] data) {

                                    Log.e(TAG, "onCharacteristicChanged=" + data.length + "byte1=" + data[0]);
                                    // Each notification overwrites the display, so only the latest
                                    // packet is visible.
                                    tv_content.setText(HexUtil.formatHexString(data));
                                }
                            });
                }
            }, 500);
        }else{
            ToastUtil.show("设备已断开连接");
        }

    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            BleManager.getInstance().stopNotify(bleDevice, CONSTANT.UUID_PLC_SERVICE, CONSTANT.UUDD_PLC_NOTIFY);
        }
        super.onDestroy();
    }

}
