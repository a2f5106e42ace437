/*
 * Runs a live QR scanner and turns each scanned code into a serial number, verification code and
 * device type, then passes them with the incoming DeviceTypeDetail to YsInputSNActivity. The
 * RemoteView is built in onCreate and driven from each lifecycle callback. Each scan result goes
 * through analysisQRCode, whose branches fill the shared fields and end in isValidate, which
 * checks the serial locally and needs a network before gotoInputSnPage opens the input page. The
 * edit button opens that page directly with whatever the fields hold. The inputPageOpened flag,
 * set when the page opens and cleared in onResume, makes later scan results be dropped in between,
 * and an EventBus event of type KILL_YS_SCAN closes this screen.
 */
package com.ao.supermanager.ys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.ToastUtil;
import com.huawei.hms.hmsscankit.OnLightVisibleCallBack;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.videogo.exception.BaseException;
import com.videogo.util.Base64;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalValidate;
import com.videogo.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YsScanGetMessageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backBtn;
    private ImageView flushBtn;
    private FrameLayout fl;
    private ImageView iv_edit;
    /**
     * Read from the launching intent in initData and handed on unchanged to the input page.
     */
    DeviceTypeDetail detail;
    RemoteView remoteView;
    private int REQUEST_CODE_SCAN_ONE = 10000;
    final int SCAN_FRAME_SIZE = 240;
    /**
     * Index 0 is shown after the light was switched on from off, index 1 after it was switched
     * off.
     */
    private int[] img = {R.mipmap.light_on, R.mipmap.light_off};

    private String kind = "0";
    /**
     * Parse results shared by analysisQRCode, isValidate and gotoInputSnPage; the two branches
     * that parse a code clear them first, so fields a code lacks end up as empty strings.
     */
    private String mSerialNoStr = "", mSerialVeryCodeStr = "", deviceType = "";
    private LocalValidate mLocalValidate = null;
    /**
     * Written by gotoInputSnPage and onResume and read in the scan callback; true means a result
     * was already acted on.
     */
    private volatile boolean inputPageOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ys_scan_get_message);
        QMUIStatusBarHelper.translucent(this);
        // Paired with the unregister in onDestroy so onEvent can close this screen for as long as
        // it exists.
        EventBus.getDefault().register(this);
        initData();
        iv_edit = findViewById(R.id.iv_edit);
        fl = findViewById(R.id.fl);

        float density = getResources().getDisplayMetrics().density;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Square scan area of 300 dp centred on the screen; at density 3 on a 1080x2340 screen the
        // 900 px side gives left 90, right 990, top 720 and bottom 1620.
        Rect rect = new Rect();
        rect.left = screenWidth / 2 - (int) (300 * density) / 2;
        rect.right = screenWidth / 2 + (int) (300 * density) / 2;
        rect.top = screenHeight / 2 - (int) (300 * density) / 2;
        rect.bottom = screenHeight / 2 + (int) (300 * density) / 2;
        // In continuous mode every recognised code reaches onResult, so each hit vibrates and runs
        // the parsing again until the input page has been opened.
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(HmsScan.QRCODE_SCAN_TYPE).setContinuouslyScan(true).build();
        // The view needs its lifecycle forwarded: onCreate here with the saved state, the rest
        // from onStart, onResume, onPause, onStop and onDestroy.
        remoteView.onCreate(savedInstanceState);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        fl.addView(remoteView, params);
        flushBtn = findViewById(R.id.flush_btn);
        // Show the flashlight button once the scanner reports it is usable.
        remoteView.setOnLightVisibleCallback(new OnLightVisibleCallBack() {
            @Override
            public void onVisibleChanged(boolean visible) {
                if (visible) {
                    flushBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        // Set the callback for scan results.
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                // Set once the input page opened; onResume clears it when the user comes back,
                // which re-arms scanning.
                if (inputPageOpened) {
                    return;
                }
                vibrator();
                // Only the first code of the batch is used.
                String code = result[0].showResult;
                analysisQRCode(code);
                Log.e(TAG, "code=" + code);
            }
        });

        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // manual input
                gotoInputSnPage();
            }
        });
        setBackOperation();
        setFlashOperation();
    }


    private void initData() {
        detail = (DeviceTypeDetail) getIntent().getSerializableExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY);
    }


    @Override
    protected void onStart() {
        super.onStart();
        remoteView.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the input page lets scan results be handled again.
        inputPageOpened = false;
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


    @Subscribe(priority = 200, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusCarrier eventBusCarrier) {
        // Any other event type is ignored.
        if (eventBusCarrier.getEventType().equals("KILL_YS_SCAN")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

        // Call the lifecycle management method of the remoteView.
        remoteView.onDestroy();
    }

    private void setFlashOperation() {
        flushBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLightStatus gives the state before the switch, so the icon set afterwards
                // matches the new state.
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

    private void setBackOperation() {
        backBtn = findViewById(R.id.back_img);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Short vibration on a successful scan.
     */
    private void vibrator() {
        Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        // Duration is in milliseconds.
        vibrator.vibrate(200);
    }

    private void analysisQRCode(String code) {
        // Intro links are tested first, so such a code is neither parsed nor validated and the
        // scanner keeps running.
        if (code.startsWith("https://") && code.contains("h5/qrcode/intro")) {
            // intro page links are ignored
        } else if (code.startsWith("http://") && code.contains("smart.jd.com")) {
            mSerialNoStr = "";
            mSerialVeryCodeStr = "";
            deviceType = "";
            String splitStr = "f=";
            String resultStr = "";
            try {
                resultStr = URLDecoder.decode(code, "UTF-8");
                final int startIndex;
                int startIndex_DeviceType;

                startIndex = resultStr.indexOf(splitStr);
                // Without f= the whole decoded URL becomes the serial number and goes straight to
                // validation.
                if (startIndex < 0) {
                    mSerialNoStr = resultStr;
                    isValidate();
                    return;
                }
                // the "f=" parameter carries Base64-encoded device info
                String encode_value = resultStr.substring(startIndex + 2).trim();
                byte[] data = Base64.decode(encode_value);
                // The decoded bytes become a string in the platform default charset.
                resultStr = new String(data);
                final String endflag = "$$$";

                startIndex_DeviceType = resultStr.indexOf("$$$");
                // Without the marker the whole decoded text is treated as the serial number.
                if (startIndex_DeviceType < 0) {
                    mSerialNoStr = resultStr;
                    isValidate();
                    return;
                }
                // lines after "$$$": serial number, verification code, device type
                resultStr = resultStr.substring(startIndex_DeviceType + endflag.length());
                String[] seps = {"\r\n"};
                // Element 0 is the text between the marker and the first CRLF and is skipped;
                // "$$$\r\nSN\r\nVC\r\nTYPE" becomes "", SN, VC and TYPE after the marker is cut,
                // and shorter results leave the later fields empty.
                String[] totalResult = resultStr.split(seps[0]);
                if (totalResult.length >= 2) {
                    mSerialNoStr = totalResult[1];
                }
                if (totalResult.length >= 3) {
                    mSerialVeryCodeStr = totalResult[2];
                }
                if (totalResult.length >= 4) {
                    deviceType = totalResult[3];
                }
                isValidate();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } else {

            if (goAddProbe(code)) {
                return;
            }

            mSerialNoStr = "";
            mSerialVeryCodeStr = "";
            deviceType = "";
            LogUtil.e(TAG, code);
            // For each line the separators are tried in array order and the first one present
            // anywhere wins, not the one earliest in the text, so "\n\r" beats "\r\n".
            String[] seps = {"\n\r", "\r\n", "\r", "\n"};
            int index1 = -1;
            int seplen1 = 1;
            int index2 = -1;
            int seplen2 = 1;
            int index3 = -1;
            String selfStr = code;

            int seplength = seps.length;

            // skip the first line, unless its separator sits at the very end
            for (int i = 0; i < seplength; i++) {
                String spTemp = seps[i];
                if (index1 == -1) {
                    index1 = code.indexOf(spTemp);
                    // A separator in the last two characters does not count as a line break; for
                    // "ABC\n" (length 4) the newline at index 3 exceeds 1, so no header line is
                    // cut.
                    if (index1 > code.length() - 3) {
                        index1 = -1;
                    }
                    if (index1 != -1) {
                        seplen1 = spTemp.length();
                    }
                }
            }
            if (index1 != -1) {
                selfStr = code.substring(index1 + seplen1);
            }

            // next line: serial number
            for (int j = 0; j < seplength; j++) {
                String spTemp2 = seps[j];
                if (index2 == -1) {
                    index2 = selfStr.indexOf(spTemp2);
                    if (index2 != -1) {
                        mSerialNoStr = selfStr.substring(0, index2);
                        seplen2 = spTemp2.length();
                    }
                }
            }
            if (mSerialNoStr != null && index2 != -1) {
                if ((index2 + seplen2) <= selfStr.length()) {
                    selfStr = selfStr.substring(index2 + seplen2);
                }
            }

            // next line: verification code
            for (int k = 0; k < seplength; k++) {
                String spTemp3 = seps[k];
                if (index3 == -1) {
                    index3 = selfStr.indexOf(spTemp3);
                    if (index3 != -1) {
                        mSerialVeryCodeStr = selfStr.substring(0, index3);
                    }
                }
            }
            // skipped by the length of the separator found for the serial number
            if (mSerialNoStr != null && index3 != -1) {
                if ((index3 + seplen2) <= selfStr.length()) {
                    selfStr = selfStr.substring(index3 + seplen2);
                }
            }
            // the rest: device type
            if (null != selfStr && selfStr.length() > 0) {
                deviceType = selfStr;
            }
            // no separator found: the remaining text is the serial number
            if (-1 == index2) {
                mSerialNoStr = selfStr;
            }
            if (null == mSerialNoStr) {
                mSerialNoStr = code;
            }

            LogUtil.d(TAG, "mSerialNoStr = " + mSerialNoStr + ",deviceType = " + deviceType);
            isValidate();
        }
    }

    /**
     * Checks the serial number locally and the network, then opens the input page.
     */
    private void isValidate() {
        // Throws BaseException carrying an error code when the serial fails the local check; that
        // code selects the toast.
        mLocalValidate = new LocalValidate();
        try {
            mLocalValidate.localValidatSerialNo(mSerialNoStr);
            LogUtil.i(TAG, mSerialNoStr);

        } catch (BaseException e) {
            handleLocalValidateSerialNoFail(e.getErrorCode());

            LogUtil.e(TAG, "searchCameraBySN-> local validate serial no fail, errCode:" + e.getErrorCode());
            return;
        }
        // Without a network only a toast appears and inputPageOpened stays false, so the next scan
        // result is parsed again.
        if (!ConnectionDetector.isNetworkAvailable(YsScanGetMessageActivity.this)) {

            ToastUtil.show(
                    R.string.query_camera_fail_network_exception);
            return;
        }
        Log.e(TAG, "mSerialNoStr=" + mSerialNoStr);
        Log.e(TAG, "mSerialVeryCodeStr present=" + (mSerialVeryCodeStr != null && mSerialVeryCodeStr.length() > 0));
        Log.e(TAG, "deviceType=" + deviceType);

        if (mSerialNoStr != null) {
            gotoInputSnPage();
        }

    }

    /**
     * Sends the fields as they stand; from the edit button before any scan these are the initial
     * empty strings, otherwise the values from the last parse. Setting the flag here blocks scan
     * handling until onResume.
     */
    private void gotoInputSnPage() {
        Intent intent = new Intent();
        intent.setClass(YsScanGetMessageActivity.this, YsInputSNActivity.class);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("mSerialNoStr", mSerialNoStr);
        intent.putExtra("serial_very_code", mSerialVeryCodeStr);
        intent.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, detail);
        inputPageOpened = true;
        startActivity(intent);
    }

    private boolean goAddProbe(String qrStr) {
        String[] seps = {"\n\r", "\r\n", "\r", "\n"};
        return false;
    }


    // handle local validate sn fail
    private void handleLocalValidateSerialNoFail(int errorCode) {
        // Codes 410026 and 410030 get their own messages; any other code fills the
        // serial_number_error format and is logged.
        switch (errorCode) {
            case 410026:
                // show sn null tip
                ToastUtil.show(R.string.serial_number_is_null);
                break;
            case 410030:
                // show sn invalid tip
                ToastUtil.show(R.string.serial_number_put_the_right_no);
                break;
            default:
                // unknown error
                ToastUtil.show(R.string.serial_number_error,
                        errorCode);
                LogUtil.e(TAG, "handleLocalValidateSerialNoFail-> unkown error, errCode:" + errorCode);
                break;
        }
    }


}
