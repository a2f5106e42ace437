/*
 * Collects a contact phone number and confirms it with an SMS captcha before handing it back to
 * the caller. Tapping tv_val validates the number, checks the network, posts it to request a
 * captcha and starts a 60-second countdown that locks that button. Tapping tv_next validates the
 * number and code and requires that the number still equals the one the code was requested for. It
 * then posts both for checking. When the server returns status 200, the screen finishes with
 * RESULT_OK and the number in the "phone" extra. The fields tellNumber and mFinalTel carry the
 * number between these two steps.
 */
package com.ao.supermanager.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.BResult;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.NetUtil;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加联系人
 */
public class BulterAddContactActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_left;
    private TextView mTextViewTitle;
    private TimeCount time;
    private EditText mEditTextTel;
    private EditText mEditVal;
    private TextView mTextViewVal;
    private TextView tv_next;
    /**
     * Holds the "which" intent extra, or 0 when the extra is absent.
     */
    private int which = 0;
    /**
     * 手机号
     */
    private String mLocalValString = "";
    /**
     * Holds the number last read from the phone field. Both the tv_val handler and Add overwrite
     * it, and Check's success handler reads it when the response arrives, not when the request was
     * sent.
     */
    private String tellNumber = "";
    /**
     * Holds the number as it was when tv_val was last tapped. It is assigned before validation, so
     * a blank or invalid entry also overwrites it. Add rejects any number that differs from it,
     * which stops a code from being checked against a number edited after the code was requested.
     */
    private String mFinalTel = "";
    /**
     * 验证码
     */
    private String mValString = "";
    private String code = "";
    private RelativeLayout rl_code;
    private TextView tv_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulter_add_contact);
        QMUIStatusBarHelper.translucent(this);
        initView();
        initListener();
        getData();
        // Sets a total of 60000 ms with ticks every 1000 ms. Each tick shows the whole seconds
        // left, so 45300 ms left shows "45秒".
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any pending tick or finish callback from touching this activity's views
        // after it is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    private void getData() {
        which = getIntent().getIntExtra("which", 0);
        code = getIntent().getStringExtra("code");
        // Always makes the code row visible and shows the "code" extra in it.
        rl_code.setVisibility(View.VISIBLE);
        tv_code.setText(code);
    }

    private void initView() {
        rl_left = findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        tv_next = findViewById(R.id.tv_next);
        mTextViewTitle.setText(getResources().getString(R.string.setting_contact));
        mEditTextTel = findViewById(R.id.et_tel);
        mEditVal = findViewById(R.id.et_val);
        mTextViewVal = findViewById(R.id.tv_val);
        rl_code = findViewById(R.id.rl_code);
        tv_code = findViewById(R.id.tv_code);
        setStatusHeight();
    }

    private void setStatusHeight() {
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        View statusView = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusView.getLayoutParams();
        // Sets this spacer view to the inherited statusheight, because translucent() in onCreate
        // lets content draw under the status bar.
        layoutParams.height = statusheight;
        statusView.setLayoutParams(layoutParams);
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        mTextViewVal.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_next:
                Add();
                break;
            case R.id.tv_val:
                tellNumber = mEditTextTel.getText().toString().trim();
                mFinalTel = tellNumber;
                // The checks run in order (blank, mobile format, network), and each one that fails
                // shows its own toast and stops there.
                if (tellNumber.equals("")) {
                    ToastUtil.show(R.string.tel_not_blank, 2000);
                } else {
                    if (!Util.isMobileNO(tellNumber)) {
                        ToastUtil.show(R.string.tel_not_corrent, 2000);
                    } else {
                        if (!NetUtil.isNetworkAvailable(BulterAddContactActivity.this)) {
                            ToastUtil.show(R.string.netword_is_bad, 2000);
                        } else {
                            if (!"".equals(tellNumber)) {
                                SendVal(tellNumber);
                            }
                            // Starts the countdown as soon as the request is sent, whatever the
                            // server later answers. A failed request therefore still locks the
                            // button for the full minute.
                            time.start();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 发送验证码
     */
    private void SendVal(String mobile) {
        Map<String, Object> params = new HashMap<>();
        params.put("Mobile", mobile);
        RequestUtils.noHttpPostString(0, AHttp.getCaptcha, params, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The dialog opened here is closed in onFinish, which covers both the success and
                // the failure path.
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Only an HTTP 200 response is parsed. Server statuses 200 and 500 both toast the
                // server's message, and any other status gives no feedback.
                if (response.responseCode() == 200) {
                    String header = response.get();
                    Log.e(TAG, "========SendVal========" + header);
                    BResult result = AHttp.sendVal(header);
                    if (result.getStatus() == 200) {
                        ToastUtil.show(result.getMsg(), 2000);
                    } else if (result.getStatus() == 500) {
                        ToastUtil.show(result.getMsg(), 2000);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        });
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the original label is restored and the button can be tapped
            // again to request a new code.
            mTextViewVal.setText(getResources().getString(R.string.get_phone_edv));
            mTextViewVal.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is cleared on every tick, including the first, so taps are blocked for
            // the whole countdown.
            mTextViewVal.setClickable(false);
            mTextViewVal.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both fields are passed because either one may hold the focus and keyboard when Add runs.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mEditTextTel.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(mEditVal.getWindowToken(), 0);
        }
    }

    private void Add() {
        //隐藏键盘
        hideKeyBoard();
        // 判空
        tellNumber = mEditTextTel.getText().toString().trim();
        if (tellNumber.equals("")) {
            ToastUtil.show(R.string.tel_not_blank, 2000);
        } else {
            if (!Util.isMobileNO(tellNumber)) {
                ToastUtil.show(R.string.tel_not_corrent, 2000);
            } else {
                mValString = mEditVal.getText().toString().trim();
                if (!"".equals(mValString)) {
                    // Sends the check only if the current number equals the one the code was
                    // requested for. A mismatch shows the same "incorrect number" toast as a bad
                    // format.
                    if (tellNumber.equals(mFinalTel)) {
                        Check(tellNumber, mValString);
                    } else {
                        ToastUtil.show(R.string.tel_not_corrent, 3000);
                    }
                } else {
                    ToastUtil.show(R.string.code_notnull, 2000);
                }
            }
        }
    }

    /**
     * 验证phone和验证码是否正确
     */
    private void Check(String mobile, String captcha) {
        Map<String, Object> params = new HashMap<>();
        params.put("Mobile", mobile);
        params.put("Captcha", captcha);
        RequestUtils.noHttpPostString(0, AHttp.USER_CHECK_CAPTCHA, params, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String header = response.get();
                    Log.e(TAG, "========SendVal========" + header);
                    BResult result = AHttp.sendVal(header);
                    // On success, the number goes back in the "phone" extra with RESULT_OK, so a
                    // caller that started this screen for a result receives it, and the screen
                    // closes. On status 500 the screen stays open after showing the server's
                    // message.
                    if (result.getStatus() == 200) {
                        ToastUtil.show(result.getMsg(), 2000);
                        Intent intent = new Intent();
                        intent.putExtra("phone",tellNumber);
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    } else if (result.getStatus() == 500) {
                        ToastUtil.show(result.getMsg(), 2000);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        });
    }
}
