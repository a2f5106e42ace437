/*
 * Runs the phone-number login screen: it validates the number, gets an SMS code only after a
 * captcha activity returns a ticket, and posts the code plus the last known location to the login
 * endpoint. onCreate first reads stored state and may skip straight to data migration or the main
 * screen. When the server reports a newer privacy agreement version, a web overlay asks for
 * consent, and agreeing starts the push and analytics SDKs and stores that version. A successful
 * login saves the user's identity to shared preferences, binds the push alias, and routes by the
 * server's migration flag; NFC foreground dispatch is armed only on the fresh V2 login path.
 */
package com.ao.supermanager.activity.v2;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.base.UmInitConfig;
import com.ao.supermanager.bean.BResult;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.NetUtil;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.UMEventUtils;
import com.ao.supermanager.utils.Util;
import com.ao.supermanager.utils.X5WebView;
import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the form widgets, the resend countdown, the agreement overlay, NFC dispatch state and
 * location fields that SendLogin reads; all callbacks run on the main thread and share these
 * fields.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private QMUIRoundButton btn_login;
    private EditText et_val;
    private TextView tv_val;
    private EditText et_tell;
    /**
     * Last trimmed phone number read from et_tell; onActivityResult reuses it after the captcha
     * returns, so it must be set before the captcha starts.
     */
    private String tellNumber = "";
    private String valCode = "";
    private String mValString = "";
    private String mLocalValString = "";
    private String mFinalTel = "";
    private TimeCount time;
    private CheckBox cb;
    private TextView tv_use_agreement, tv_secret;

    private X5WebView wb;
    private RelativeLayout rl_top, rl_out;
    private Button btn_agree, btn_disagree;
    private NfcAdapter mNfcAdapter;
    private PendingIntent mPendingIntent;
    public static final int CAPTCHA_REQUEST_CODE = 2020;
    /**
     * Set by userSercetVersionCompare; btn_agree reads its version number, so agreement only works
     * after that response has arrived.
     */
    CResult SecResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        QMUIStatusBarHelper.translucent(this);
        SpUtils.setIsLoginPage(this, true);
        // Three routes: version "V2" with a stored user id and migration unfinished goes to
        // DataMigrationActivity; "V2" with an id and migration finished goes to MainActivity_V2;
        // anything else shows the login form. For example, an empty user id always shows the form.
        if (SpUtils.getLocalVersion(this).equals("V2")) {
            if (!"".equals(SpUtils.getUserId(this)) && SpUtils.dataMigrationIsComplete(this) == false) {
                startActivity(new Intent(this, DataMigrationActivity.class));
                finish();
            } else if ("".equals(SpUtils.getUserId(this)) == false && SpUtils.dataMigrationIsComplete(this) == true) {
                startActivity(new Intent(this, MainActivity_V2.class));
                finish();
            } else {
                initView();
                initListener();
                // 60-second countdown in 1-second ticks that locks the get-code text; it is
                // created here and started only after a captcha succeeds.
                time = new TimeCount(60000, 1000);
                // Asks the server for the agreement version on every form display; the consent
                // overlay may appear over the form once it answers.
                userSercetVersionCompare();
                // NFC is set up only on this branch, so on the non-V2 path mNfcAdapter stays null
                // and onResume and onPause skip dispatch.
                initFncAdapter();
            }
        } else {
            initView();
            initListener();
            time = new TimeCount(60000, 1000);
            userSercetVersionCompare();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView() {
        btn_login = findViewById(R.id.btn_login);
        et_val = findViewById(R.id.et_val);
        tv_val = findViewById(R.id.tv_val);
        et_tell = findViewById(R.id.et_tell);
        cb = findViewById(R.id.cb);
        tv_use_agreement = findViewById(R.id.tv_use_agreement);
        tv_secret = findViewById(R.id.tv_secret);
        wb = findViewById(R.id.wb);
        rl_top = findViewById(R.id.rl_top);
        btn_agree = findViewById(R.id.btn_agree);
        btn_disagree = findViewById(R.id.btn_disagree);
        rl_out = findViewById(R.id.rl_out);
        //设置状态栏高度
        setStatusHeight();
    }

    /**
     * 设置状态栏高度
     */
    private void setStatusHeight() {
        View vStatusBar = findViewById(R.id.v_statusBar);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vStatusBar.getLayoutParams();
        // statusheight comes from BaseActivity; setting it as the spacer's height pushes the
        // layout below the translucent status bar set in onCreate.
        layoutParams.height = statusheight; // 状态栏高度
        vStatusBar.setLayoutParams(layoutParams);
    }

    private void initListener() {
        btn_login.setOnClickListener(this);
        tv_val.setOnClickListener(this);
        tv_use_agreement.setOnClickListener(this);
        tv_secret.setOnClickListener(this);
        btn_agree.setOnClickListener(this);
        btn_disagree.setOnClickListener(this);
        rl_out.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Foreground dispatch must be enabled in onResume and disabled in onPause; the null check
        // covers devices without NFC and the non-V2 path.
        if (mNfcAdapter != null) {
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the tag intent delivered through
        // the single-top PendingIntent.
        setIntent(intent);
        Log.e(TAG, "nfc onNewIntent");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mNfcAdapter != null) {
            mNfcAdapter.disableForegroundDispatch(this);
        }
    }

    private void initFncAdapter() {
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (mNfcAdapter != null) {
            // FLAG_ACTIVITY_SINGLE_TOP makes a scanned tag come back through onNewIntent on this
            // instance instead of opening a new login screen.
            Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mPendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Login is blocked until the agreement checkbox is ticked; LoginFuc reads the
                // phone field again itself.
                if (cb.isChecked() == true) {
                    tellNumber = et_tell.getText().toString().trim();
                    LoginFuc();
                } else {
                    ToastUtil.show(R.string.login_secrect_tip, 2000);
                }
                break;
            case R.id.tv_secret: {
                //隐私协议
                Intent secret = new Intent(LoginActivity.this, WebPolicyActivity.class);
                secret.putExtra("url", "https://docs.example/html/updatePrivacyPolicy.html");
                secret.putExtra("title", getResources().getString(R.string.yinsixieyi));
                startActivity(secret);
            }
            break;
            case R.id.tv_use_agreement: {
                //用户协议
                Intent useAgreement = new Intent(LoginActivity.this, WebPolicyActivity.class);
                useAgreement.putExtra("url", "https://docs.example/html/userAgreement.html");
                useAgreement.putExtra("title", getResources().getString(R.string.yonghuxieyi));
                startActivity(useAgreement);
            }
            break;
            // Get-code path: blank number, then format, then network, then checkbox; each failed
            // check shows a toast and stops before the captcha screen opens.
            case R.id.tv_val:
                tellNumber = et_tell.getText().toString().trim();
                if (tellNumber.equals("")) {
                    ToastUtil.show(R.string.tel_not_blank, 2000);
                    return;
                }
                if (Util.isMobileNO(tellNumber) == false) {
                    ToastUtil.show(R.string.tel_not_corrent, 2000);
                    return;
                }
                if (NetUtil.isNetworkAvailable(this) == false) {
                    ToastUtil.show(R.string.netword_is_bad, 2000);
                } else {
                    if (cb.isChecked() == true) {
                        // tellNumber is already known to be non-blank here, so the captcha always
                        // starts once the checkbox is ticked.
                        if ("".equals(tellNumber) == false) {
                            startTencentCaptchaCheck();
                        }
                    } else {
                        ToastUtil.show(R.string.login_secrect_tip, 2000);
                    }
                }
                break;
            case R.id.btn_disagree:
                finish();
                break;
            case R.id.btn_agree:
                // Push and analytics start only after consent; storing the server version makes
                // the later check fail, since it requires the server version to be strictly
                // greater.
                pushInit();
                initUMRelease();
                SpUtils.setSecVersion(this, SecResult.getSercetVersion().getVersion());
                closeDialog();
                break;
            case R.id.rl_out:
                // Tapping the outer layout hides the soft keyboard.
                Util.closeKeybord(this);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the mobile number, SMS code and the location fields; the location fields stay empty
     * strings unless mLocationListener has filled them before this call.
     */
    private void SendLogin(final String Tel, String captcha) {
        Log.e(TAG, "SendLogin=" + City);
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("mobile", Tel);
        bodyMap.put("latitude", Latitude);
        bodyMap.put("longitude", Longitude);
        bodyMap.put("address", Address);
        bodyMap.put("province", Province);
        bodyMap.put("city", City);
        bodyMap.put("district", District);
        bodyMap.put("street", Street);
        bodyMap.put("streetNum", StreetNum);
        bodyMap.put("adCode", AdCode);
        bodyMap.put("country", Country);
        bodyMap.put("captcha", captcha);
        // Uses request id 1 and wraps the listener in OnBaseResponseListener; onStart shows
        // tipDialog and onFinish hides it.
        RequestUtils.noHttpNewPostString(1, AHttp.login, bodyMap, new OnBaseResponseListener<>(this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response response) {
                Util.showServerErrorIntercept(response);
                if (response.responseCode() == 200) {
                    // Dismissed here and again in onFinish; the second call is guarded by
                    // isFinishing because this branch may already have finished the activity.
                    tipDialog.dismiss();
                    String result = (String) response.get();
                    Log.e(TAG, "========login========");
                    BResult bases = AHttp.sendLogin(result);
                    if (bases.getStatus() == 200) {
                        // Marking the local version "V2" makes the next onCreate take the
                        // stored-user routes rather than showing the form.
                        SpUtils.setLocalVersion(LoginActivity.this, "V2");
                        SpUtils.setFamilyName(LoginActivity.this, bases.getFamily_Name());
                        SharedPreferences sharev = getSharedPreferences("user_message", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharev.edit();
                        // 保存用户的userid
                        editor.putString("userid", bases.getUser_Id());
                        editor.putString("mobile", Tel);
                        editor.putString("Family_Id", bases.getFamily_Id());
                        // commit writes synchronously, so SpUtils.getUserId below can read the
                        // user id saved just above when binding the push alias.
                        editor.commit();
                        SpUtils.setUk(LoginActivity.this, bases.getUk());
                        PushManager.getInstance().getClientid(LoginActivity.this);
                        Log.e(TAG, "cid=" + PushManager.getInstance().getClientid(LoginActivity.this));
                        //以userid绑定推送别名
                        boolean isBinding = PushManager.getInstance().bindAlias(LoginActivity.this, SpUtils.getUserId(LoginActivity.this), "Login");
                        if (isBinding) {
                            Log.i("Login", "绑定成功");
                        } else {
                            Log.i("Login", "绑定失败");
                        }
                        UMEventUtils.Login(bases.getUser_Id());
                        // getIsFinish 0 means data migration is still pending; any other value
                        // records completion locally so later launches go straight to
                        // MainActivity_V2.
                        if (bases.getIsFinish() == 0) {
                            Intent intent = new Intent(LoginActivity.this, DataMigrationActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            SpUtils.setDataMigrationIsCompleteFlag(LoginActivity.this, true);
                            Intent intent = new Intent(LoginActivity.this, MainActivity_V2.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // Any business status other than 200 shows the server's message and leaves
                        // the user on the form to retry.
                        ToastUtil.show(bases.getMsg(), 2000);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                if (!isFinishing()) {
                    if (tipDialog != null) {
                        tipDialog.dismiss();//关闭dialog
                    }
                }
            }
        }));
    }

    /**
     * Request type sent with both code requests to mark it as a login code.
     */
    private String LOGIN_TYPE = "1";

    private void SendVal(String Tel) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("mobile", Tel);
        bodyMap.put("type", LOGIN_TYPE);
        RequestUtils.noHttpPostString(0, AHttp.getCaptcha, bodyMap, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Util.showServerErrorIntercept(response);
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    Log.e(TAG, "========SendVal========" + result);
                    BResult bases = AHttp.sendVal(result);
                    if (bases.getStatus() == 200) {
                        ToastUtil.show(bases.getMsg(), 2000);
                    } else if (bases.getStatus() == 500) {
                        ToastUtil.show(bases.getMsg(), 2000);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();//关闭dialog
            }
        });

    }

    //腾讯防刷策略验证通过后调用
    private void SendTxVal(String Tel, String ticket, String randstr) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("mobile", Tel);
        bodyMap.put("type", LOGIN_TYPE);
        bodyMap.put("ticket", ticket);
        bodyMap.put("randstr", randstr);
        RequestUtils.noHttpPostString(0, AHttp.getTxCaptcha, bodyMap, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Util.showServerErrorIntercept(response);
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    Log.e(TAG, "========SendVal========" + result);
                    BResult bases = AHttp.sendVal(result);
                    if (bases.getStatus() == 200) {
                        ToastUtil.show(bases.getMsg(), 2000);
                    } else if (bases.getStatus() == 500) {
                        ToastUtil.show(bases.getMsg(), 2000);
                    } else {
                        ToastUtil.show(bases.getMsg(), 2000);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();//关闭dialog
            }
        });

    }

    /**
     * Locks and relabels tv_val while counting down so a new code cannot be requested until it
     * ends.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            //参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // When the countdown ends the label is restored and the text becomes clickable again.
            tv_val.setText(getResources().getString(R.string.get_phone_edv));
            tv_val.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_val.setClickable(false);
            // Integer division turns the remaining milliseconds into whole seconds, for example
            // 45900 / 1000 shows 45.
            tv_val.setText(millisUntilFinished / 1000 + "秒");
        }

    }

    private void hideKeyBoard() {
        // 拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard for both inputs because either may hold focus when login is tapped.
        if (imm.isActive()) {
            // 隐藏两个输入框的软键盘
            imm.hideSoftInputFromWindow(et_tell.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(et_val.getWindowToken(), 0);
        }
    }

    /**
     * 登录
     */
    private void LoginFuc() {
        // Checks run in order: blank number, number format, then non-empty SMS code; only when all
        // pass is the login request sent.
        hideKeyBoard();
        tellNumber = et_tell.getText().toString().trim();
        if (tellNumber.equals("")) {
            ToastUtil.show(R.string.tel_not_blank, 2000);
            return;
        }
        if (Util.isMobileNO(tellNumber) == false) {
            ToastUtil.show(R.string.tel_not_corrent, 2000);
            return;
        }
        mValString = et_val.getText().toString().trim();
        if ("".equals(mValString) == false) {
            String user_name = "";
            if (tellNumber.equals(user_name) == false) {
                SendLogin(tellNumber, mValString);
            } else {
                ToastUtil.show(R.string.tel_not_corrent, 3000);
            }
        } else {
            ToastUtil.show(R.string.code_notnull, 2000);
        }
    }

    /**
     * 权限 动态检测
     */
    private void Orderauth() {
        // From API 23 location permissions are requested at runtime; on grant startLocation runs,
        // and on lower levels it runs at once because the permissions are granted at install.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //如果 API level 是大于等于 23(Android 6.0) 时
            // 判断是否具有权限
            AndPermission.with(this)
                    .runtime()
                    .permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                    .rationale((context, data, executor) -> {
                        String requesttip = "请授权该下的权限\n" + Permission.transformText(context, data);
                        new QMUIDialog.MessageDialogBuilder(LoginActivity.this)
                                .setTitle("提示")
                                .setMessage(requesttip)
                                .addAction("取消", (dialog1, index) -> {
                                    executor.cancel();
                                    dialog1.dismiss();
                                })
                                .addAction("确定", (dialog1, index) -> {
                                    executor.execute();
                                    dialog1.dismiss();
                                })
                                .show();
                    })
                    .onGranted(data -> {
                        startLocation();
                    })
                    .onDenied(data -> {
                        //权限不足
                        ToastUtil.show("没有授予定位权限，该功能无法使用", 2000);
                        //权限设置页
                        if (AndPermission.hasAlwaysDeniedPermission(this, data)) {
                            //显示一个设置的dialog
                            //没有不在询问：去显示一个dialog指引用户到应用权限设置页手动授权
                            ShowSettingDialog(data);
                        }
                    })
                    .start();
        } else {
            //API level低于23，默认直接授权
            startLocation();
        }
    }

    /**
     * Location client and the text fields that mLocationListener fills and SendLogin reads.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private String Latitude = "";
    private String Longitude = "";
    private String Address = "";
    private String Province = "";
    private String City = "";
    private String District = "";
    private String Street = "";
    private String StreetNum = "";
    private String AdCode = "";
    private String Country = "";

    @Override
    protected void onDestroy() {
        // Clears the login-page flag, stops the countdown so it does not touch tv_val after
        // destroy, and releases the location client.
        SpUtils.setIsLoginPage(this, false);
        if (time != null) {
            time.cancel();
        }
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    private void ShowSettingDialog(List<String> data) {
        String requesttip = "请在设置中打开以下权限\n" + Permission.transformText(this, data);
        new QMUIDialog.MessageDialogBuilder(LoginActivity.this)
                .setTitle("提示")
                .setMessage(requesttip)
                .addAction("取消", (dialog1, index) -> {
                    dialog1.dismiss();
                })
                .addAction("确定", (dialog1, index) -> {
                    // Opens the app's permission settings page; onComeback is empty, so nothing is
                    // retried when the user returns.
                    AndPermission.with(LoginActivity.this)
                            .runtime()
                            .setting()    //设置页面
                            .onComeback(() -> {

                            })
                            .start();
                    dialog1.dismiss();
                })
                .show();
    }

    private void startLocation() {
        initLocation();
    }

    private ProgressBar mPageLoadingProgressBar = null;

    /**
     * 定位初始化
     */
    private void initLocation() {
        Log.e(TAG, "initLocation");
        /**
         * 初始化定位
         */
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
        // The constructor can throw; the exception is only printed, and the null checks below then
        // skip the listener and start.
        try {
            mLocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置定位回调监听
        if (mLocationClient != null) {
            mLocationClient.setLocationListener(mLocationListener);
        }
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One-shot mode with the most recent fix: one callback and then the client stops, so
        // SendLogin gets a single snapshot.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //单位是毫秒，默认30000毫秒，建议超时时间不要低于8000毫秒。
        mLocationOption.setHttpTimeOut(20000);
        //关闭缓存机制流程
        mLocationOption.setLocationCacheEnable(false);
        //给定位客户端对象设置定位参数
        if (mLocationClient != null) {
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();
        }
    }

    /**
     * 定位监听
     */
    public AMapLocationListener mLocationListener = location -> {
        Log.e(TAG, "mLocationListener");
        //解析定位结果
        Latitude = location.getLatitude() + "";
        Longitude = location.getLongitude() + "";
        Address = location.getAddress();
        Province = location.getProvince();
        City = location.getCity();
        District = location.getDistrict();
        Street = location.getStreet();
        StreetNum = location.getStreetNum();
        AdCode = location.getAdCode();
        Country = location.getCountry();
        Log.e(TAG, "City=" + City);
    };

    /**
     * 用户协议版本更新比较
     */
    private void userSercetVersionCompare() {
        // Empty request body; the response carries the current agreement version.
        HashMap<String, Object> bodyMap = new HashMap<>();
        RequestUtils.noHttpNewPostString(0, AHttp.USER_SERCET_VERSION, bodyMap, new OnBaseResponseListener<>(this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response response) {
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    Log.e(TAG, "userSercetVersionCompare--->result" + result);
                    SecResult = AHttp.getSercetVersionUpdate(result);
                    if (SecResult.getStatus() == 200) {
                        SpUtils.setSerUrl(LoginActivity.this, "https://docs.example/html/updatePrivacyPolicy.html");
                        // The overlay appears only when the server version is strictly greater
                        // than the stored one; for example stored 2 and server 3 shows it, and
                        // after agreeing the stored 3 equals the server 3, so it stays hidden.
                        if (SecResult.getSercetVersion().getVersion() > SpUtils.getSecVersion(LoginActivity.this)) {
                            openDialog("https://docs.example/html/updatePrivacyPolicy.html");
                            SpUtils.setSerUrl(LoginActivity.this, "https://docs.example/html/updatePrivacyPolicy.html");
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

    private void initProgressBar() {
        mPageLoadingProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // Progress runs from 0 to 100, matching the newProgress values the WebChromeClient
        // reports.
        mPageLoadingProgressBar.setMax(100);// 设置最大进度
    }

    private void initWebViewSetting() {
        initProgressBar();
        wb.setWebViewClient(new WebViewClient() {
            /*
             * 在当前WebView中加载url
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Loads every link inside this WebView instead of handing it to an external
                // browser.
                view.loadUrl(url);
                return false;

            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });

        wb.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);
                //表示按100来算
                if (newProgress == 100) {
                    mPageLoadingProgressBar.setVisibility(View.GONE);
                } else {
                    //再0-99计算
                    if (mPageLoadingProgressBar.getVisibility() == View.GONE)
                        mPageLoadingProgressBar.setVisibility(View.VISIBLE);
                    mPageLoadingProgressBar.setProgress(newProgress);
                }
            }

            // Saved when a video goes fullscreen so onHideCustomView can put the original view
            // back and tell the player.
            View myNormalView;
            View myVideoView;
            CustomViewCallback callback;

            //播放网络视频时全屏会被调用的方法
            @Override
            public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
                // Swaps the web view for the fullscreen video view in the same parent; this relies
                // on the R.id.wb view being a FrameLayout.
                FrameLayout normalView = (FrameLayout) findViewById(R.id.wb);

                //用全屏视频替换网页视图
                ViewGroup viewGroup = (ViewGroup) normalView.getParent();
                viewGroup.removeView(normalView);
                viewGroup.addView(view);


                myVideoView = view;
                myNormalView = normalView;
                callback = customViewCallback;

            }

            //视频播放退出全屏会被调用的
            @Override
            public void onHideCustomView() {
                // Tells the player that fullscreen has ended, then clears the callback so it is
                // not called twice.
                if (callback != null) {

                    callback.onCustomViewHidden();
                    callback = null;

                }

                if (myVideoView != null) {

                    ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                    viewGroup.removeView(myVideoView);
                    viewGroup.addView(myNormalView);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(null, url, message, result);
            }
        });

        // JavaScript, DOM storage and file access are on, and caching is off so each load fetches
        // the current agreement page.
        WebSettings mWebSettings = wb.getSettings();
        mWebSettings.setJavaScriptEnabled(true);

        //设置支持缩放
        mWebSettings.setBuiltInZoomControls(true);

        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setSupportMultipleWindows(true);
        mWebSettings.setAppCacheEnabled(false);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setGeolocationEnabled(true);
        mWebSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        mWebSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    }

    /**
     * 用户协议显示
     */
    private void openDialog(String url) {
        // Shows the rl_top overlay and sets up the WebView before loading, so the progress bar and
        // clients are ready for the first page.
        wb = (X5WebView) findViewById(R.id.wb);
        rl_top.setVisibility(View.VISIBLE);
        initWebViewSetting();
        wb.loadUrl(url);
    }

    private void closeDialog() {
        // Loading about:blank and clearing the cache empties the page before the overlay is
        // hidden.
        wb.loadUrl("about:blank");
        wb.clearCache(true);
        rl_top.setVisibility(View.GONE);
    }

    /**
     * 初始化个推
     */
    private void pushInit() {
        // Initializes the push SDK with the application context and turns off scene, personalised
        // and emergency push.
        PushManager.getInstance().initialize(this.getApplicationContext());
        /**
         * 日志打印
         */
        PushManager.getInstance().setDebugLogger(this.getApplicationContext(), new IUserLoggerInterface() {
            @Override
            public void log(String s) {
                Log.e("MyApplication Push", "push message=" + s);
            }
        });

        PushManager.getInstance().setScenePush(this.getApplicationContext(), false);
        PushManager.getInstance().setIndividuationPush(this.getApplicationContext(), false);
        PushManager.getInstance().setEmergencyPush(this.getApplicationContext(), false);
    }

    /**
     * 跳转到腾讯防水墙验证
     */
    private void startTencentCaptchaCheck() {
        // The captcha screen returns its ticket and random string through onActivityResult under
        // CAPTCHA_REQUEST_CODE.
        startActivityForResult(new Intent(this, CaptchaCheckActivity.class), CAPTCHA_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from this request code is handled; a cancelled captcha leaves
        // the countdown stopped and tv_val clickable.
        if (resultCode == RESULT_OK && requestCode == CAPTCHA_REQUEST_CODE) {
            String ticket = data.getStringExtra("ticket");
            String randStr = data.getStringExtra("randStr");
            Log.e(TAG, "ticket:" + ticket + "randStr:" + randStr);
            if ("".equals(tellNumber) == false) {
                SendTxVal(tellNumber, ticket, randStr);
            }
            // The countdown starts after a passed captcha even when no number was stored, so the
            // get-code text stays locked for 60 seconds.
            time.start();
        }
    }

    /**
     * 友盟初始化
     */
    private void initUMRelease() {
        // Analytics start only through btn_agree, after the user has accepted the agreement.
        UmInitConfig umInitConfig = new UmInitConfig();
        umInitConfig.UMinit(getApplicationContext());
    }

}
