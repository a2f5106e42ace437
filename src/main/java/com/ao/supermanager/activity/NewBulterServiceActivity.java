/*
 * Lets the user type or scan a service activation code for a device, checks it with the server,
 * then hands over to SelectRoomActivity. The device details arrive as intent extras in initData.
 * They are passed on unchanged to the next screen on both the checked path and the skip-dialog
 * path. The scan button asks for camera and storage permissions before opening HuaWeiScanActivity.
 * The scan result fills the code field and switches the panels through ScanSwitch and whichState.
 * The next button sends the code through CheckOutCode, and the hotline button dials the stored
 * office number once CALL_PHONE is granted.
 */
package com.ao.supermanager.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.CheckCodeRes;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.dialog.AOSmithCommonDialog;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.scan.HuaWeiScanActivity;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SPUtil;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.ao.supermanager.view.AOSmithBulterDialog;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.Setting;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener: initListener registers it on each clickable view, and
 * onClick dispatches on the view id.
 */
public class NewBulterServiceActivity extends BaseActivity {

    public static final int CHECKOUT_ERROR = 3;
    public static final int CHECKOUT_OK = 2;
    public static final int SCAN_ERROR = 1;
    public static final int SCAN_OK = 0;

    private RelativeLayout rl_left;
    private TextView mTextViewTitle;
    private TextView tv_right;
    private TextView tv_next;
    /**
     * Read only from the launching intent; CheckOutCode calls its product-type getter, so it must
     * be present before a code is submitted.
     */
    DeviceTypeDetail deviceTypeDetail;
    /**
     * The "" defaults are overwritten in initData, and getStringExtra returns null for any extra
     * the starting intent lacks.
     */
    private String mac, productSeries = "", power = "", smallName = "";
    private LinearLayout ll_Bottom_Scaned;//底部扫码状态
    private LinearLayout ll_Top_Scaned;
    private ImageView mImageViewSmallScan;
    private TextView tv_tip;
    private TextView mTextViewNotCheckedoutTip;
    private boolean isScaned = true;
    private ImageView mImageViewWarmingLogo;
    private TextView tv_skip;
    private EditText et_code;
    /**
     * When true, the next button closes this screen instead of checking the code; each case
     * handled by whichState sets it back to false.
     */
    public boolean isKillSelf=false;
    private TextView tv_service;
    /**
     * Holds the code sent in the last checkout that got an HTTP 200 reply; it is passed to
     * SelectRoomActivity as the "code" extra.
     */
    private String finalCode="";
    private boolean isCanClick=false;
    /**
     * Passed on unchanged to SelectRoomActivity under CONSTANT.PLC_DEV_ID_KEY, on both the checked
     * path and the skip path.
     */
    private String PlcDeviceId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_bulter_service);
        /*透明状态栏 */
        QMUIStatusBarHelper.translucent(this);
        // initData runs first so the extras are in place, and initView must come before
        // initListener because the listeners attach to the views it looks up.
        initData();
        initView();
        initListener();
        // Runs on every creation of this screen, after the views and listeners are ready.
        SpUtils.clearBarCode(NewBulterServiceActivity.this);
    }

    /**
     * Copies the device fields from the launching intent; SelectRoomActivity later receives the
     * same values under the same keys.
     */
    private void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            // The cast needs a DeviceTypeDetail under this key; an absent extra yields null, but a
            // Serializable of another type throws ClassCastException.
            deviceTypeDetail = (DeviceTypeDetail) getIntent().getSerializableExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY);
            mac = getIntent().getStringExtra("mac");
            productSeries = getIntent().getStringExtra("productSeries");
            power = getIntent().getStringExtra("power");
            smallName = getIntent().getStringExtra("smallName");
            PlcDeviceId=getIntent().getStringExtra(CONSTANT.PLC_DEV_ID_KEY);
        }
    }

    /**
     * Looks up every view that the click and state methods use, sets the title and the hotline
     * label, then sizes the status bar spacer.
     */
    private void initView() {
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        mTextViewTitle = (TextView) findViewById(R.id.tv_title);
        tv_next = (TextView) findViewById(R.id.tv_next);
        mTextViewTitle.setText(getResources().getString(R.string.active_service_tip1));
        ll_Bottom_Scaned = (LinearLayout) findViewById(R.id.ll_scaned);
        ll_Top_Scaned = (LinearLayout) findViewById(R.id.ll_top_wrap_scaned);
        mImageViewSmallScan = (ImageView) findViewById(R.id.iv_rescan);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(getResources().getString(R.string.personal_hotline));
        mTextViewNotCheckedoutTip = (TextView) findViewById(R.id.tv_checkounot);
        mImageViewWarmingLogo = (ImageView) findViewById(R.id.iv_not_warning_logo);
        tv_skip=(TextView) findViewById(R.id.tv_skip);
        et_code=(EditText)findViewById(R.id.et_code);
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length()>0){

                }else{
                    if (s.toString().trim().length()==0){

                    }
                }
            }
        });
        tv_service=(TextView) findViewById(R.id.tv_service);
        // Must run after setContentView, because it looks up the spacer inside the inflated
        // layout.
        setStatusHeight();
    }
    /**
     * QMUIStatusBarHelper.translucent lets the layout draw under the status bar. The v_statusBar
     * spacer therefore gets the status bar height (statusheight, from BaseActivity) to keep the
     * content below it.
     */
    private void setStatusHeight() {
        View v_statusBar = findViewById(R.id.v_statusBar);
        // The cast requires the spacer's parent to be a LinearLayout, since getLayoutParams
        // returns the params type of the parent layout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        lp.height = statusheight;
        v_statusBar.setLayoutParams(lp);
    }
    /**
     * Only these five views react to taps; the code field and tv_service get no click listener
     * here.
     */
    private void initListener() {
        rl_left.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        mImageViewSmallScan.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.iv_rescan:
                Orderauth();
                break;
            case R.id.tv_next:
                // Blank or whitespace-only input shows a toast and sends no request; for example "
                // " trims to "" and is rejected.
                if (et_code.getText().toString().trim().equals("")){
                    ToastUtil.show(R.string.code_is_not_null,2000);
                }else{
                    // While isKillSelf is false, the trimmed code goes to the server; once set,
                    // the same button just closes the screen.
                    if(isKillSelf){
                        finish();
                    }else{
                        String code = et_code.getText().toString().trim();
                        if (code.equals("")){
                        }else{
                            CheckOutCode(code);
                        }
                    }

                }
                break;
            case R.id.tv_right:
                // The hotline number comes from the "user_message" preferences; with no stored
                // number the tap does nothing.
                String office_tell = (String) SPUtil.getInstance("user_message").get("office_tell", "");
                if ("".equals(office_tell)) {
                    return;
                }
                // Dashes are stripped before dialing, so a stored "400-123-4567" becomes
                // "4001234567".
                office_tell = office_tell.replaceAll("-", "").trim();
                Log.e("office_tell", "office_tell" + office_tell);
                // Copied into a final local so the permission callbacks below can use it.
                final String finalTestPhone = office_tell;
                // On API 23 and above, CALL_PHONE must be granted at runtime before ACTION_CALL
                // can dial. Older versions grant it at install and go straight to the confirmation
                // dialog.
                if (Build.VERSION.SDK_INT >= 23) {
                    AndPermission.with(this)
                            .runtime()
                            .permission(Permission.CALL_PHONE)
                            .rationale(new Rationale<List<String>>() {
                                @Override
                                public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
                                    // The rationale dialog either resumes the pending request
                                    // (execute) or abandons it (cancel), and closes itself in both
                                    // cases.
                                    String message = "请授权该下的权限" + "\n" + Permission.transformText(context, permissions);
                                    //权限提示dialog
                                    new QMUIDialog.MessageDialogBuilder(NewBulterServiceActivity.this)
                                            .setTitle("提示")
                                            .setMessage(message)
                                            .addAction("取消", new QMUIDialogAction.ActionListener() {
                                                @Override
                                                public void onClick(QMUIDialog dialog, int index) {
                                                    executor.cancel();
                                                    dialog.dismiss();
                                                }
                                            })
                                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                                @Override
                                                public void onClick(QMUIDialog dialog, int index) {
                                                    executor.execute();
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                            })

                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    // Permission granted: show the confirmation dialog that places
                                    // the call.
                                    callPhone(finalTestPhone);
                                }
                            })
                            .onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    //权限被拒
                                    ToastUtil.show("没有获取照相机权限，该功能无法使用", 2000);
                                    // Only a permanent denial leads to the settings dialog; an
                                    // ordinary denial stops at the toast.
                                    if (AndPermission.hasAlwaysDeniedPermission(NewBulterServiceActivity.this, permissions)) {
                                        //如果是“永远拒绝访问”弹出一个dialog提醒用户去设置
                                        ShowSettingDialog(permissions);
                                    }
                                }
                            })
                            .start();
                }else{
                    callPhone(finalTestPhone);
                }
                break;
            case R.id.tv_skip:
                // Skipping asks for confirmation before moving on without a code.
                showSkipDialog();

                break;
        }
    }


    /**
     * @param IsScanState 扫码状态    false拿掉后重显 true正常显示
     * @param state 0正常扫码未连网状态 1未扫描到码状态 2联网成功
     * @param code 扫码的机器码
     */
    private void ScanSwitch(boolean IsScanState,int state,String code) {
        // With IsScanState true the panels follow whichState's numbering; otherwise both scan
        // panels are hidden and the service text is shown.
        if (IsScanState){
            whichState(state);
        }else{
            ll_Bottom_Scaned.setVisibility(View.GONE);
            ll_Top_Scaned.setVisibility(View.GONE);
            tv_service.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 0 = scanned, 1 = scan failed, 2 = code accepted; any other value changes nothing. State 1
     * shows the warning logo and turns the tip red, and state 0 hides and resets them.
     */
    private void whichState(int state) {
        switch (state){
            case 0:
                mImageViewWarmingLogo.setVisibility(View.GONE);
                tv_tip.setTextColor(getResources().getColor(R.color.home_v2_text_gray));
                tv_right.setVisibility(View.GONE);
                mTextViewNotCheckedoutTip.setVisibility(View.GONE);
                tv_next.setText(getResources().getString(R.string.next));
                isKillSelf=false;
                break;
            case 1:
                mImageViewWarmingLogo.setVisibility(View.VISIBLE);
                mTextViewNotCheckedoutTip.setVisibility(View.GONE);
                tv_right.setVisibility(View.GONE);
                tv_tip.setTextColor(getResources().getColor(R.color.warm_red));
                tv_next.setText(getResources().getString(R.string.next));
                isKillSelf=false;
                break;
            // An accepted code only hides the hotline and the checkout tip; CheckOutCode leaves
            // the screen right after this call.
            case 2:
                tv_right.setVisibility(View.GONE);
                mTextViewNotCheckedoutTip.setVisibility(View.GONE);
                isKillSelf=false;

                break;
        }
    }

    //跳转至扫描页面
    private void Scan() {
        // The scanner gets kind "2", and the request code SCAN_CODE routes its result back to
        // onActivityResult.
        Intent intent = new Intent(this, HuaWeiScanActivity.class);
        intent.putExtra("kind", "2");
        startActivityForResult(intent,SCAN_CODE);
    }

    /**
     *   扫码相关操作
     */
    private void Orderauth() {
        // The scanner needs camera and external storage read access. On API 23 and above both are
        // requested at runtime, and Scan runs only once both are granted.
        if (Build.VERSION.SDK_INT >= 23) {
            AndPermission.with(this)
                    .runtime()
                    .permission(Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
                            // Same rationale flow as the call permission: the user either resumes
                            // or abandons the pending request.
                            String message = "请授权该下的权限" + "\n" + Permission.transformText(context, permissions);
                            //权限提示dialog
                            new QMUIDialog.MessageDialogBuilder(NewBulterServiceActivity.this)
                                    .setTitle("提示")
                                    .setMessage(message)
                                    .addAction("取消", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            executor.cancel();
                                            dialog.dismiss();
                                        }
                                    })
                                    .addAction("确定", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            executor.execute();
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    })

                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            Scan();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            //权限被拒
                            ToastUtil.show("没有获取照相机权限，该功能无法使用", 2000);
                            // A permanent denial sends the user to the settings dialog, since the
                            // system will no longer show its own prompt.
                            if (AndPermission.hasAlwaysDeniedPermission(NewBulterServiceActivity.this, permissions)) {
                                //如果是“永远拒绝访问”弹出一个dialog提醒用户去设置
                                ShowSettingDialog(permissions);
                            }
                        }
                    })
                    .start();
        }else {
            //跳转到扫描页面
            Scan();
        }
    }

    /**
     *  弹窗提醒去打开权限
     * @param permissions
     */
    private void ShowSettingDialog(List<String> permissions) {
        // Lists the missing permissions by readable name; confirming opens the app's system
        // settings page through AndPermission. The comeback callback is empty, so on return
        // nothing is re-checked and the user must tap again.
        String message = "请在设置中打开以下权限" + "\n" + Permission.transformText(this, permissions);
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage(message)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        AndPermission.with(NewBulterServiceActivity.this)
                                .runtime()
                                .setting()
                                .onComeback(new Setting.Action() {
                                    @Override
                                    public void onAction() {
                                    }
                                })
                                .start();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Used as the request code for the scanner; onActivityResult also reads a result code of 10000
     * as a failed scan.
     */
    public static final int SCAN_CODE = 10000;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK: a scanned code fills the field, sets isCanClick and switches
        // the panels to state 0.
        if (requestCode == SCAN_CODE && resultCode == -1) {
            Log.e(TAG, "onActivityResult");
            String code = data.getStringExtra("code");
            // An empty code string leaves the field and the panels untouched.
            if (!"".equals(code)) {
                et_code.setText(code);
                isCanClick=true;
                ScanSwitch(true,0,code);
            }
        } else if (resultCode == SCAN_CODE) {
            // A result code equal to SCAN_CODE marks a failed scan, which shows the warning logo
            // and turns the tip red through state 1.
            ScanSwitch(true,1,"");
        }
    }

    /**
     *  扫码 出码接口
     * @param activeCodeWithoutDash
     */
    private void CheckOutCode(String activeCodeWithoutDash){
        // Sends the code and the device details to AHttp.WiFi_BIND_CHECK with request id 0; only
        // an HTTP 200 whose body status is also 200 moves on to SelectRoomActivity.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("softenerCode", activeCodeWithoutDash);
        // deviceTypeDetail must be non-null here; its only source is the launching intent.
        map.put("productType", deviceTypeDetail.getProduct_Type());
        map.put("productSeries", productSeries);
        map.put("power", power);
        map.put("smallName", smallName);
        // user_id comes from BaseActivity, and the device's mac is sent as deviceId.
        map.put("userId", user_id);
        map.put("deviceId",mac);
        RequestUtils.noHttpNewPostString(0, AHttp.WiFi_BIND_CHECK, map, new OnBaseResponseListener<String>(this,
                new HttpInterceptorListener() {

                    @Override
                    public void onStart(int what) {
                        // BaseActivity's progress dialog is shown only while the activity is alive
                        // and the dialog exists; onFinish repeats the same check before dismissing
                        // it.
                        if (!isFinishing()&&tipDialog!=null) {
                            tipDialog.show();
                        }
                    }

                    @Override
                    public void onSucceed(int what, Response response) {
                        // The response goes to Util.showServerErrorIntercept before its HTTP code
                        // is checked.
                        Util.showServerErrorIntercept(response);
                        // An HTTP status other than 200 ends here, with no further message from
                        // this listener.
                        if (response.responseCode() == 200) {
                            //成功
                            finalCode=activeCodeWithoutDash;
                            // finalCode is set just above, before parsing, so it holds this code
                            // even when the body then reports an error.
                            String res = (String) response.get();
                            Log.e(TAG, "========CheckOutCode========" + res);
                            CheckCodeRes deviceDetailRes = AHttp.getCheckCodeResult(res);
                            // Body status 200 means the code was accepted. The next screen gets
                            // the code plus every extra this screen received, and finish removes
                            // this screen from the back stack.
                            if (deviceDetailRes.getStatus()==200){
                                whichState(2);
                                Intent intent = new Intent(NewBulterServiceActivity.this, SelectRoomActivity.class);
                                intent.putExtra("code",finalCode);
                                intent.putExtra("mac", mac);
                                intent.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, deviceTypeDetail);
                                intent.putExtra("productSeries", productSeries);
                                intent.putExtra("power", power);
                                intent.putExtra("smallName", smallName);
                                intent.putExtra(CONSTANT.PLC_DEV_ID_KEY,PlcDeviceId);
                                startActivity(intent);
                                finish();

                            }else if (deviceDetailRes.getStatus()==500){
                                // Any other body status, 500 included, only shows the server's
                                // errMsg and keeps the user here to correct the code.
                                ToastUtil.show(deviceDetailRes.getErrMsg(), 2000);
                            }else{
                                ToastUtil.show(deviceDetailRes.getErrMsg(),2000);
                            }
                        }
                    }
                    @Override
                    public void onFailed(int what, Response response) {
                        // Transport failures show the generic network error for three seconds.
                        ToastUtil.show(R.string.net_error,3000);
                    }

                    @Override
                    public void onFinish(int what) {
                        if(!isFinishing()&&tipDialog!=null){
                            tipDialog.dismiss();
                        }
                    }
                }));
    }


    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window does not outlive the activity.
        if (tipDialog!=null)
        tipDialog.dismiss();
        super.onDestroy();
    }

    /**
     * -----------拨打电话--------
     * @param phoneNum
     */
    public void callPhone(final String phoneNum) {
        // Only the 拨打 action dials, using ACTION_CALL with a tel: URI; this places the call
        // directly and relies on the CALL_PHONE grant from onClick.
        new QMUIDialog.MessageDialogBuilder(this)
                .setMessage(phoneNum)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("拨打", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + phoneNum));
                        startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * Confirming opens SelectRoomActivity with the same extras as the checkout path except "code",
     * then finishes this screen; cancelling only closes the dialog.
     */
    private void showSkipDialog(){
        final AOSmithBulterDialog aoSmithCommonDialog=new AOSmithBulterDialog(NewBulterServiceActivity.this, R.style.ao_smith_dialog);
        aoSmithCommonDialog.setYesOnclickListener(new AOSmithCommonDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                aoSmithCommonDialog.dismiss();
                Intent intent = new Intent(NewBulterServiceActivity.this, SelectRoomActivity.class);
                intent.putExtra("mac", mac);
                intent.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, deviceTypeDetail);
                intent.putExtra("productSeries", productSeries);
                intent.putExtra("power", power);
                intent.putExtra("smallName", smallName);
                intent.putExtra(CONSTANT.PLC_DEV_ID_KEY,PlcDeviceId);
                startActivity(intent);
                finish();
            }
        });
        aoSmithCommonDialog.setNoOnclickListener(new AOSmithCommonDialog.onNoOnclickListener() {
            @Override
            public void onNoOnclick() {
                aoSmithCommonDialog.dismiss();
            }
        });
        aoSmithCommonDialog.show();
    }
}
