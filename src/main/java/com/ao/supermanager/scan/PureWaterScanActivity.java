/*
 * A ZBarView scanner that returns the first decoded text to its caller with RESULT_OK, or gives up
 * after 20 seconds with result code CLOSE. A delayed runnable sends the CLOSE message to the
 * activity's Handler, which sets the result and finishes the activity. onDestroy clears that
 * Handler's queue. The camera runs between onResume and onPause, and TurnOnTheLight keeps the
 * isOpen flag, the flash, and its icon and label together.
 */
package com.ao.supermanager.scan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;

public class PureWaterScanActivity extends BaseActivity implements QRCodeView.Delegate, View.OnClickListener {
    private ImageView mImageViewLeft;//返回
    private ZBarView zxingview;
    private LinearLayout ll_turn_light;
    private ImageView iv_flash;
            private TextView tv_flash;
    private boolean isOpen = false;
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    /**
     * Serves both as the Handler message code and as the result code the caller receives on a
     * timeout.
     */
    public static final int CLOSE=10000;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pure_water_scan);
        initView();
        initListener();
        // The Handler is created after initView and initListener, on the thread running onCreate,
        // and it handles only the CLOSE message.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what==CLOSE){
                    Intent intent = new Intent();
                    setResult(CLOSE, intent);
                    finish();
                }
            }
        };
        // 20 秒后自动关闭扫码页
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The timeout goes through handleMessage instead of finishing the activity
                // directly.
                handler.sendEmptyMessage(CLOSE);
            }
        },20000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        zxingview.startCamera();
        zxingview.showScanRect();
        zxingview.startSpot();
    }

    @Override
    protected void onPause() {
        // Switching the light off first resets isOpen and the icon before the camera stops.
        TurnOnTheLight(false);
        zxingview.stopCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // This drops the pending 20-second runnable and any queued CLOSE message, so no result is
        // set and finish is not called after destruction.
        handler.removeCallbacksAndMessages(null);
        zxingview.closeFlashlight();
        zxingview.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // A scan before the timeout ends the screen, and onDestroy then cancels the pending
        // timeout.
        vibrator();
        Intent intent = new Intent();
        intent.putExtra("code", result);
        // Only "code" is returned here; unlike DiscoveryScanActivity, no "kind" extra is added.
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Toast.makeText(this, "相机打开失败", Toast.LENGTH_SHORT).show();
    }

    private void initView() {
        ll_turn_light = findViewById(R.id.ll_turn_light);
        mImageViewLeft = findViewById(R.id.iv_left);
        zxingview = findViewById(R.id.zxingview);
        iv_flash = findViewById(R.id.iv_flash);
        tv_flash = findViewById(R.id.tv_flash);
    }

    private void initListener() {
        mImageViewLeft.setOnClickListener(this);
        zxingview.setDelegate(this);
        ll_turn_light.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.ll_turn_light) {
            TurnOnTheLight(!isOpen);
        }
    }

    private void vibrator() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    private void TurnOnTheLight(boolean isOpen) {
        this.isOpen = isOpen;
        if (isOpen) {
            zxingview.openFlashlight();
            iv_flash.setImageResource(R.mipmap.light_on);
            tv_flash.setTextColor(getResources().getColor(R.color.bottom_blue));
        } else {
            zxingview.closeFlashlight();
            iv_flash.setImageResource(R.mipmap.light_off);
            tv_flash.setTextColor(getResources().getColor(R.color.white));

        }
    }

}
