/*
 * Lets a signed-in user delete the account after confirming with an SMS code. The logoff button
 * opens a non-cancelable dialog. Tapping its code label first runs a captcha screen, and the
 * ticket returned through onActivityResult is sent with the stored mobile number to request a
 * code, while a 60-second countdown locks the label. Entering the code and confirming posts it to
 * the logoff endpoint, and a status 200 reply closes the dialog and calls Util.logOut(). The
 * dialog, its code field and its label are kept in fields so the countdown and the callbacks can
 * reach them.
 */
package com.ao.supermanager.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.CaptchaCheckActivity;
import com.ao.supermanager.activity.v2.LoginActivity;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.BResult;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SPUtil;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.igexin.sdk.PushManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LogOffActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Identifies the captcha result in onActivityResult.
     */
    public static final int CAPTCHA_REQUEST_CODE = 2020;
    private RelativeLayout rl_left;
    private TextView mTextViewTitle;
    private QMUIRoundButton btn_logoff;
    private TextView tv_tip2;
    /**
     * Read once when the activity is constructed, and empty when no mobile is stored; later
     * changes to the stored value are not seen.
     */
    String phoneNumber = (String) SPUtil.getInstance("user_message").get("mobile", "");
    /**
     * Points at the code label of the most recently built dialog; TimeCount writes its countdown
     * there.
     */
    TextView tv_val;
    private TimeCount time;
    /**
     * Kept so that a second tap while it is showing does not stack another dialog, and so that a
     * successful logoff can dismiss it.
     */
    private Dialog logOffDialog;
    EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_off);
        QMUIStatusBarHelper.translucent(this); // 沉浸式状态栏
        initView();
        initListener();
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // 60000 ms in total with a 1000 ms step gives a one-minute countdown that ticks once a
        // second; it starts only after a captcha succeeds.
        time = new TimeCount(60000, 1000);
    }

    private void initView() {
        rl_left = findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.logoff_account));
        mTextViewTitle.setTextColor(getResources().getColor(R.color.xia_black));
        btn_logoff = findViewById(R.id.btn_logoff);
        tv_tip2 = findViewById(R.id.tv_tip2);
        setStatusHeight();
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
        btn_logoff.setOnClickListener(this);
    }

    private void setStatusHeight() {
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        tv_right.setOnClickListener(this);
        View statusBar = findViewById(R.id.v_statusBar);
        // The cast requires the status bar view's parent to be a LinearLayout; otherwise it throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
        // Sizes the placeholder to statusheight, making room for the translucent status bar set in
        // onCreate.
        layoutParams.height = statusheight;
        statusBar.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // When Util.isFastClick2() returns true, the click is dropped before any branch runs.
        if (Util.isFastClick2()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.btn_logoff:
                showLogOffDialog();
                break;
        }
    }

    private void showLogOffDialog() {
        // 首先判断是否已经有dialog显示
        if (logOffDialog != null && logOffDialog.isShowing()) {
            return;
        }
        // A new dialog and new views are built on each call, and mEditText and tv_val are
        // repointed to them.
        logOffDialog = new Dialog(this, R.style.BottomDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.logoffvalidatedialog_layout, null);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_sure = view.findViewById(R.id.tv_sure);
        mEditText = view.findViewById(R.id.et_val);
        tv_val = view.findViewById(R.id.tv_val);

        logOffDialog.setContentView(view);
        Window dialogWindow = logOffDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 90% of the screen, truncated to int: a 1080 px screen gives 972 px.
        lp.width = (int) (QMUIDisplayHelper.getScreenWidth(this) * 0.9); // 宽度
        dialogWindow.setAttributes(lp);
        logOffDialog.show();
        // The code label starts only the captcha flow; the SMS request itself waits for
        // onActivityResult.
        tv_val.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTencentCaptchaCheck();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logOffDialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so a code made only of spaces counts as empty and shows the
                // code_notnull toast instead of calling LogOff.
                String val = mEditText.getText().toString().trim();
                if ("".equals(val)) {
                    ToastUtil.show(R.string.code_notnull, 2000);
                } else {
                    LogOff(phoneNumber, val);
                }
            }
        });


        logOffDialog.setCancelable(false);// 不能取消弹出框
    }

    /*
     * 发送注销验证码
     * */
    private void SendTxVal(String phone, String ticket, String randstr) {
        // The body combines the mobile number with the ticket and randstr returned by the captcha
        // screen.
        Map<String, Object> yMap = new HashMap<>();
        yMap.put("mobile", phone);
        yMap.put("type", "2");
        yMap.put("ticket", ticket);
        yMap.put("randstr", randstr);
        RequestUtils.noHttpPostString(0, AHttp.getTxCaptcha, yMap, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Runs on every reply, before the 200 check.
                Util.showServerErrorIntercept(response);
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "========SendTxVal========" + result);
                    BResult bResult = AHttp.sendVal(result);
                    // Every status, whether 200, 500 or other, just shows the server message as a
                    // toast.
                    if (bResult.getStatus() == 200) {
                        ToastUtil.show(bResult.getMsg(), 2000);

                    } else if (bResult.getStatus() == 500) {
                        ToastUtil.show(bResult.getMsg(), 2000);
                    } else {
                        ToastUtil.show(bResult.getMsg(), 2000);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Network failures show net_error for 3000 ms; the countdown started in
                // onActivityResult keeps running.
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        });
    }

    /*
     * 清除缓存
     * */
    private void setLogOff() {
        // Stored user data is cleared and "0000" posted before LoginActivity starts; finish()
        // comes last, after the push alias is unbound with the id from SpUtils.
        SPUtil.getInstance("user_message").clear();
        EventBusCarrier eventBusCarrier = new EventBusCarrier();
        eventBusCarrier.setEventType("0000");
        EventBus.getDefault().post(eventBusCarrier);
        startActivity(new Intent(this, LoginActivity.class));
        PushManager.getInstance().unBindAlias(this, SpUtils.getUserId(this), true);
        finish();


    }

    /*
     * 注销账号
     * */
    private void LogOff(String phone, String captcha) {
        Map<String, Object> yMap = new HashMap<>();
        yMap.put("mobile", phone);
        yMap.put("captcha", captcha);
        // The what code 1 sets this request apart from the code request (0) in the callbacks.
        RequestUtils.noHttpNewPostString(1, AHttp.USER_LOG_TX_OFF, yMap, new OnBaseResponseListener<String>(this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response response) {
                Response<String> response1 = response;
                // Non-200 replies go to the server error handler and return, so the 200 check
                // below always passes.
                if (response1.responseCode() != 200) {
                    Util.showServerErrorIntercept(response1);
                    return;
                }
                String result;
                if (response1.responseCode() == 200) {
                    // The progress dialog is closed as soon as a 200 arrives, before the body is
                    // parsed; onFinish may dismiss it again.
                    tipDialog.dismiss();
                    result = (String) response1.get();
                    Log.e(TAG, "========LogOff========" + result);
                    // Only status 200 logs the user out; 500 shows the message, and other statuses
                    // leave the dialog open with no feedback.
                    BResult bResult = AHttp.sendLogin(result);
                    if (bResult.getStatus() == 200) {
                        if (logOffDialog != null) {
                            logOffDialog.dismiss();
                        }
                        Util.logOut();
                    } else if (bResult.getStatus() == 500) {
                        ToastUtil.show(bResult.getMsg(), 2000);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                // Skips the dismiss while the activity is finishing or when tipDialog is null.
                if (!isFinishing()) {
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                    }
                }
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from writing to tv_val after the screen is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * Request code 2020 lets onActivityResult recognise this result.
     */
    private void startTencentCaptchaCheck() {
        Intent intent = new Intent(LogOffActivity.this, CaptchaCheckActivity.class);
        startActivityForResult(intent, CAPTCHA_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both conditions are needed: a cancelled captcha or another request code sends nothing
        // and starts no countdown.
        if (resultCode == RESULT_OK && requestCode == CAPTCHA_REQUEST_CODE) {
            String ticket = data.getStringExtra("ticket");
            String randStr = data.getStringExtra("randStr");
            Log.e(TAG, "ticket:" + ticket + "randStr:" + randStr);
            // With no stored mobile number no SMS is requested, but the countdown below still
            // starts.
            if (!"".equals(phoneNumber))
                SendTxVal(phoneNumber, ticket, randStr);
            time.start();
        }
    }

    /**
     * Drives the resend lock on tv_val: the label is disabled and shows the seconds left during
     * the count, then is re-enabled with its get_phone_edv text at the end.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_val.setText(getResources().getString(R.string.get_phone_edv));
            tv_val.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_val.setClickable(false);
            // Integer division truncates, so 45500 ms left shows 45秒.
            tv_val.setText((millisUntilFinished / 1000) + "秒");
        }
    }
}
