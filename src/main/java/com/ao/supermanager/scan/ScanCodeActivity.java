/*
 * A ZBarView scanner that returns each decoded text straight to its caller with RESULT_OK, or
 * closes after 20 seconds with result code CLOSE. The Handler is a field, so it exists before
 * onCreate posts the delayed runnable that sends it the CLOSE message, and onDestroy clears its
 * queue. The camera runs between onResume and onPause. The result panel, close icon and confirm
 * button are wired the same way as in DiscoveryScanActivity, with closeDevice restarting the
 * camera after the panel is hidden.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;

public class ScanCodeActivity extends BaseActivity implements QRCodeView.Delegate,View.OnClickListener{
    private ImageView mImageViewLeft;//返回
    private ZBarView zxingview;
    private LinearLayout ll_turn_light;
    private ImageView iv_flash, iv_discovery_device,iv_close;
    private TextView tv_flash,tv_code,btn_sure;
    private RelativeLayout qrl_discovery;
    private boolean isOpen = false;
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    public static final int CLOSE=10000;

    /**
     * Created during construction, so it is bound to the looper of the thread constructing the
     * activity; it finishes with result code CLOSE when that message arrives.
     */
    private Handler handler=new Handler(){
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
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_capture);
        initView();
        initListener();
        // 20 秒后自动关闭扫码页
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 20000 ms this sends CLOSE unless onDestroy has already removed the
                // runnable.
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
        // Turning the light off resets isOpen and the flash icon before the camera is released.
        TurnOnTheLight(false);
        zxingview.stopCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clearing the queue stops the timeout from setting a result or finishing after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        zxingview.closeFlashlight();
        zxingview.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Every successful decode returns the code and closes; this screen has no kind-based
        // branching.
        vibrator();
            Intent intent = new Intent();
            intent.putExtra("code", result);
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
        qrl_discovery=findViewById(R.id.qrl_discovery);
        iv_close=findViewById(R.id.iv_close);
        tv_code=findViewById(R.id.tv_code);
        btn_sure=findViewById(R.id.btn_sure);
    }

    /**
     * 监听事件
     */
    private void initListener() {
        mImageViewLeft.setOnClickListener(this);
        zxingview.setDelegate(this);
        ll_turn_light.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.ll_turn_light:
                TurnOnTheLight(!isOpen);
                break;
            case R.id.iv_close:
                closeDevice();
                break;
            case R.id.btn_sure:
                // A blank or whitespace-only code leaves the panel as it is; the close icon hides
                // it unconditionally.
                if(!"".equals(tv_code.getText().toString().trim())){
                    closeDevice();
                }
                break;
        }
    }

    /**
     * 振动功能
     */
    private void vibrator() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * 是否打开闪光灯
     */
    private void TurnOnTheLight(boolean isOpen) {
        // The parameter shadows the field, so this.isOpen is needed to store the new state.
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
    private void openDevice(String code){
        qrl_discovery.setVisibility(View.VISIBLE);
        tv_code.setText(code);
        // Unlike the DiscoveryScanActivity version, this leaves the flashlight as it was and only
        // stops the camera.
        zxingview.stopCamera();

    }

    /**
     * Reverses openDevice: hides the panel and repeats the same start sequence as onResume.
     */
    private void closeDevice(){
        qrl_discovery.setVisibility(View.GONE);
        zxingview.startCamera();
        zxingview.showScanRect();
        zxingview.startSpot();
    }

}
