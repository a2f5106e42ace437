/*
 * A full-screen scanner built on the HMS Scan Kit RemoteView, which the activity adds to the
 * layout in code and drives by forwarding each lifecycle callback to it. The "kind" extra, read
 * first in initData, sets the title, whether scanning is continuous, and what happens to a result.
 * Most kinds return the decoded text to the caller and close. Kind "4" instead pauses scanning and
 * sends the code to a server check in checkCode; on a match it opens SelectRoomActivity with the
 * device details, and otherwise it resumes continuous scanning after 2500 ms.
 */
package com.ao.supermanager.scan;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.SelectRoomActivity;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.bean.v2.CoffeeBean;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.huawei.hms.hmsscankit.OnLightVisibleCallBack;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

public class HuaWeiScanActivity extends BaseActivity {

    private int REQUEST_CODE_SCAN_ONE = 10000;
    private FrameLayout fl;
    private ImageView flushBtn;
        final int SCAN_FRAME_SIZE=240;
    RemoteView remoteView;
    private TextView tv_tilte;
    /**
     * Index 0 is the light-on icon and index 1 the light-off icon; setFlashOperation chooses
     * between them.
     */
    private int[] img = new int[]{R.mipmap.light_on, R.mipmap.light_off};

    private String kind="0";
    /**
     * Filled only for kind "4" in initData, and passed on to SelectRoomActivity when a device
     * check succeeds.
     */
    DeviceTypeDetail deviceTypeDetail;
    private ImageView backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hua_wei_scan);
        // This must run before the builder below, because the builder reads kind.
        initData();
        fl = findViewById(R.id.fl);
        float density = this.getResources().getDisplayMetrics().density;
        int width = this.getResources().getDisplayMetrics().widthPixels;
        int height = this.getResources().getDisplayMetrics().heightPixels;


        // 屏幕中央 300dp 见方的扫码区域
        Rect rectCrop = new Rect();
        int centerX = width / 2;
        // Worked example: with density 3.0 and a 1080x1920 screen, halfSize is 900/2 = 450, giving
        // left 90, right 990, top 510 and bottom 1410, a 900-pixel square centred on the screen.
        int halfSize = (int) (density * 300.0F) / 2;
        rectCrop.left = centerX - halfSize;
        rectCrop.right = centerX + halfSize;
        int centerY = height / 2;
        rectCrop.top = centerY - halfSize;
        rectCrop.bottom = centerY + halfSize;

        // Only kind "4" scans continuously, because its result branch pauses scanning and later
        // resumes it around the server check; every other handled kind finishes on its first
        // result.
        if(kind.equals("4")){
            remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rectCrop).setContinuouslyScan(true).build();

        }else {
            remoteView  = new RemoteView.Builder().setContext(this).setBoundingBox(rectCrop).setContinuouslyScan(false).build();
        }


        // RemoteView receives the saved state before it is attached and before the forwarded
        // onStart and onResume calls reach it.
        remoteView.onCreate(savedInstanceState);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);


        fl.addView(remoteView, params);


        flushBtn = findViewById(R.id.flush_btn);
        remoteView.setOnLightVisibleCallback(new OnLightVisibleCallBack() {
            @Override
            public void onVisibleChanged(boolean visible) {
                // The button is only ever made visible here; this callback never hides it again.
                if (visible) {
                    flushBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                    // A kind that matches none of the branches below gets only this vibration,
                    // with no result set and no finish.
                    vibrator();
                    // Kinds "0", "1", "2", "webCommonScan" and "3" each take the same path: they
                    // return result[0].showResult under "code", echo the kind back, and close.
                    if(kind.equals("0")||kind.equals("1")||kind.equals("2")){
                        Intent intent=new Intent();
                        intent.putExtra("code",result[0].showResult);
                        intent.putExtra("kind",kind);
                        setResult(RESULT_OK,intent);
                        finish();
                    }else if(kind.equals("webCommonScan")){
                        Intent intent=new Intent();
                        intent.putExtra("code",result[0].showResult);
                        intent.putExtra("kind",kind);
                        setResult(RESULT_OK,intent);
                        finish();
                    }else if(kind.equals("3")){
                        Intent intent=new Intent();
                        intent.putExtra("code",result[0].showResult);
                        intent.putExtra("kind",kind);
                        setResult(RESULT_OK,intent);
                            finish();


                    }else if (kind.equals("4")) {//暂停连续扫码并校验设备码
                        // Pausing first keeps further results from starting overlapping checks
                        // while this request is running.
                        remoteView.pauseContinuouslyScan();
                        String deviceCode=result[0].showResult;
                        checkCode(deviceCode);
                    }



            }
        });
        setBackOperation();
        setFlashOperation();
    }

    @Override
    protected void onStart() {
        super.onStart();
        remoteView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        remoteView.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        remoteView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        remoteView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        remoteView.onDestroy();
    }

    /**
     * 闪光灯操作
     */
    private void setFlashOperation() {
        flushBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the light reports on, it is switched and the button shows the light-off
                // icon; otherwise it is switched and the button shows the light-on icon.
                if (remoteView.getLightStatus()) {
                    remoteView.switchLight();
                    flushBtn.setImageResource(img[1]);
                } else {
                    remoteView.switchLight();
                    flushBtn.setImageResource(img[0]);
                }
            }
        });
    }

    /**
     * 设置返回操作：activity finish掉
     */
    private void setBackOperation(){
        backBtn = findViewById(R.id.back_img);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 振动功能
     */
    private void vibrator() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * 获取传递过来的数据
     */
    private void initData() {
        kind=getIntent().getStringExtra("kind");
        // The title view is looked up only for kind "3", so that the screen can be relabelled.
        if(kind.equals("3")){
            tv_tilte=findViewById(R.id.tv_tilte);
            tv_tilte.setText("扫一扫");
        }else if(kind.equals("4")){
            deviceTypeDetail= (DeviceTypeDetail) getIntent().getSerializableExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY);
        }
    }
    private void checkCode(String deviceCode) {
        // userId and familyId come from fields of BaseActivity, and the scanned text is sent as
        // SNDeviceId.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", user_id);
        map.put("familyId", family_id);
        map.put("SNDeviceId", deviceCode);
        RequestUtils.noHttpNewPostString(1, AHttp.COFFEE_CHECK, map, new OnBaseResponseListener<String>(this, new HttpInterceptorListener<String>() {
            @Override
            public void onStart(int what) {
                // This progress dialog stays up for the whole request and is dismissed in
                // onFinish.
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // The flow moves on to room selection only when the HTTP code is 200, the status
                // in the parsed body is 200, and the body carries a device record.
                if (response.responseCode() == 200) {
                    String json = response.get();
                    Log.e(TAG, "checkCode:" + json);
                    CResult cResult=AHttp.getCoffeeRes(json);
                    if(cResult.getStatus()==200){
                        if (cResult.getCoffeeBean()!=null){
                            CoffeeBean coffeeBean=cResult.getCoffeeBean();
                            Intent intent = new Intent(HuaWeiScanActivity.this, SelectRoomActivity.class);
                            // The device id goes under "mac" and the model under "productSeries";
                            // the power, smallName and PLC id extras are sent empty.
                            intent.putExtra("mac", coffeeBean.getDeviceId());
                            intent.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, deviceTypeDetail);
                            intent.putExtra("productSeries", coffeeBean.getDeviceModel());
                            intent.putExtra("power", "");
                            intent.putExtra("smallName", "");
                            intent.putExtra(CONSTANT.PLC_DEV_ID_KEY,"");
                            startActivity(intent);
                            // Finishing here removes the scanner from the back stack behind the
                            // room screen.
                            finish();
                        } else {
                            resumeScanLater();
                        }
                    }else {
                        // A non-200 body status shows the server's message, then scanning resumes
                        // after the same 2500 ms delay that resumeScanLater uses.
                        ToastUtil.show(cResult.getMsg());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                remoteView.resumeContinuouslyScan();
                            }
                        },2500);
                    }
                } else {
                    resumeScanLater();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // On a network failure the error toast shows for 3000 ms and scanning resumes
                // after 2500 ms.
                ToastUtil.show(R.string.net_error,3000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        remoteView.resumeContinuouslyScan();
                    }
                },2500);

            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        }));
    }

    /**
     * Without this delayed resume, kind "4" scanning would stay paused after
     * pauseContinuouslyScan; the Handler posts to the looper of the calling thread.
     */
    private void resumeScanLater() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                remoteView.resumeContinuouslyScan();
            }
        },2500);
    }
}
