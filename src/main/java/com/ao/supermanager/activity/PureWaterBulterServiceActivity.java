/*
 * Takes a water-purifier code, either typed in or filled in from a scan screen, and checks it
 * against the server. On success it forwards the code and the device details from the launching
 * Intent to SelectRoomActivity, then closes. onCreate reads the extras, binds the views and wires
 * the clicks. The rescan icon asks for runtime permission before opening the scanner for a result,
 * and onActivityResult shows the scanned panels through ScanSwitch and whichState. A server status
 * of 500 reveals a hotline button that dials a stored office number after a confirmation dialog.
 */
package com.ao.supermanager.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.scan.PureWaterScanActivity;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SPUtil;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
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

//净水：托管服务部分的activity
public class PureWaterBulterServiceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the launching Intent in initData and passed on unchanged to SelectRoomActivity
     * under CONSTANT.PRO_DETAIL_ENTITY_KEY after a successful check.
     */
    DeviceTypeDetail deviceTypeDetail;
    private RelativeLayout rl_left;
    private TextView mTextViewTitle;
    private EditText et_code;
    private LinearLayout ll_Top_Scaned, ll_Bottom_Scaned;
    private TextView tv_next, tv_tip;
    private boolean isScaned = true;
    private ImageView mImageViewSmallScan;
    private TextView mTextViewNotCheckedoutTip, tv_right;
    /**
     * Status values that only whichState interprets: the SCAN_ values come from onActivityResult
     * and the CHECKOUT_ values from the server reply in CheckOutCode.
     */
    public static final int SCAN_OK = 0;
    public static final int SCAN_ERROR = 1;
    public static final int CHECKOUT_OK = 2;
    public static final int CHECKOUT_ERROR = 3;
    private ImageView mImageViewWarmingLogo;
    /**
     * Captured from the layout in initView, so SCAN_OK can put the warning logo back after
     * SCAN_ERROR has forced it visible.
     */
    private int mWarmingLogoDefaultVisibility;
    /**
     * The tip's original colors, saved before any state change so SCAN_OK can undo the warm_red
     * set by SCAN_ERROR.
     */
    private ColorStateList mTipDefaultColors;
    /**
     * When true, the next button finishes this screen instead of sending the code; whichState sets
     * it false for every status except CHECKOUT_ERROR, which leaves it as it was.
     */
    public boolean isKillSelf = false;
    /**
     * Set only once the check request returns HTTP 200, and sent on to SelectRoomActivity as the
     * "code" extra.
     */
    private String finalCode = "";
    private boolean isCanClick = false;

    private String mac;

    /**
     * Request code for the scanner; onActivityResult also treats a result code equal to this same
     * number as a failed scan.
     */
    public static final int SCAN_CODE = 10000;

    /**
     * These start empty, but initData replaces them with getStringExtra results, which are null
     * when the extra is absent; they go into both the check request and the next Intent.
     */
    private String productSeries = "", power = "", smallName = "";

    /**
     * Copies the launch extras into fields that CheckOutCode later sends to the server and
     * forwards to the next screen.
     */
    private void initData() {
        if (getIntent() != null) {
            deviceTypeDetail = (DeviceTypeDetail) getIntent().getSerializableExtra("deviceTypeDetail");
            mac = getIntent().getStringExtra("mac");
            productSeries = getIntent().getStringExtra("productSeries");
            power = getIntent().getStringExtra("power");
            smallName = getIntent().getStringExtra("smallName");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pure_water_bulter_service);
        QMUIStatusBarHelper.translucent(this);
        initData();
        // initView must run before initListener, because initListener registers clicks on the view
        // fields that initView assigns.
        initView();
        initListener();

        SpUtils.clearBarCode(this);
    }

    private void initView() {

        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        mTextViewTitle = (TextView) findViewById(R.id.tv_title);
        tv_next = (TextView) findViewById(R.id.tv_next);
        mTextViewTitle.setText(getResources().getString(R.string.bulter_service_setting));
        ll_Bottom_Scaned = (LinearLayout) findViewById(R.id.ll_scaned);
        ll_Top_Scaned = (LinearLayout) findViewById(R.id.ll_top_wrap_scaned);
        mImageViewSmallScan = (ImageView) findViewById(R.id.iv_rescan);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(getResources().getString(R.string.personal_hotline));
        mTextViewNotCheckedoutTip = (TextView) findViewById(R.id.tv_checkounot);
        mImageViewWarmingLogo = (ImageView) findViewById(R.id.iv_not_warning_logo);
        // Both defaults are read before any whichState call changes them; otherwise the restore in
        // SCAN_OK would restore altered values.
        mWarmingLogoDefaultVisibility = mImageViewWarmingLogo.getVisibility();
        mTipDefaultColors = tv_tip.getTextColors();
        et_code = (EditText) findViewById(R.id.et_code);
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() <= 0) {
                    s.toString().trim().length();
                }
            }
        });
        // Runs after QMUIStatusBarHelper.translucent in onCreate; content then draws under the
        // status bar, so this spacer fills that height.
        setStatusHeight();
    }

    //设置状态栏的高度
    private void setStatusHeight() {
        // The cast assumes the spacer's parent is a LinearLayout, and statusheight is a value
        // supplied by BaseActivity.
        View view = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.height = statusheight;
        view.setLayoutParams(params);
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        mImageViewSmallScan.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case is keyed by view id and matches the four views registered in initListener.
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_next:
                // A blank field only shows a toast and sends nothing to the server.
                if (et_code.getText().toString().trim().equals("")) {
                    ToastUtil.show(R.string.code_is_not_null, 2000);
                    return;
                }
                // Finishing here skips the server check completely while isKillSelf is set.
                if (isKillSelf) {
                    finish();
                    return;
                }
                Editable edit = et_code.getText();
                String s = edit.toString().trim();
                if (s.equals("")) {
                    return;
                }
                // The trimmed text goes to CheckOutCode, which handles navigation on success.
                CheckOutCode(s);
                break;
            case R.id.iv_rescan:
                // The scan starts only through the permission flow in Orderauth, never directly
                // from the click.
                Orderauth();
                break;

            case R.id.tv_right:
                // The number comes from the "user_message" preferences; if none is stored, the tap
                // does nothing.
                String office_tell = (String) SPUtil.getInstance("user_message").get("office_tell", "");
                if ("".equals(office_tell)) {
                    return;
                }
                // Dashes are stripped before dialing, for example "400-123-4567" becomes
                // "4001234567".
                office_tell = office_tell.replaceAll("-", "").trim();
                Log.e("office_tell", "office_tell" + office_tell);
                // From API 23 on, CALL_PHONE has to be granted at runtime; below that, the
                // confirmation dialog is shown directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    // A final copy, so the anonymous onGranted callback can capture the cleaned
                    // number.
                    final String finalOffice_tell = office_tell;
                    AndPermission.with(PureWaterBulterServiceActivity.this)
                            .runtime()
                            .permission(Manifest.permission.CALL_PHONE)
                            .rationale(new Rationale<List<String>>() {
                                @Override
                                public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                                    // 这里使用一个Dialog询问用户是否继续授权。
                                    String requestContent = "请授权该下的权限\n" + Permission.transformText(context, data);
                                    new QMUIDialog.MessageDialogBuilder(PureWaterBulterServiceActivity.this)
                                            .setTitle("提示")
                                            .setMessage(requestContent)
                                            .addAction("取消", new QMUIDialogAction.ActionListener() {
                                                @Override
                                                public void onClick(QMUIDialog dialog, int index) {
                                                    // 如果用户不允许，询问结束，供用户继续操作。
                                                    executor.cancel();
                                                    dialog.dismiss();
                                                }
                                            })
                                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                                @Override
                                                public void onClick(QMUIDialog dialog, int index) {
                                                    // 如果用户同意，询问结束，继续后面操作。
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
                                    // 权限申请成功回调。
                                    callPhone(finalOffice_tell);


                                }
                            })
                            .onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    // 权限申请失败回调。
                                    ToastUtil.show("没有获取照相机权限，该功能无法使用", 2000);
                                    // Only a permanent denial leads to the settings dialog; an
                                    // ordinary denial ends with the toast.
                                    if (AndPermission.hasAlwaysDeniedPermission(PureWaterBulterServiceActivity.this, permissions)) {

                                        // 这里使用一个Dialog展示没有这些权限应用程序无法继续运行，询问用户是否去设置中授权。
                                        ShowSettingDialog(permissions);
                                    }
                                }
                            })
                            .start();
                } else {
                    callPhone(office_tell);
                    return;
                }

                break;

        }
    }

    /**
     * A true result shows both scanned panels and applies the status; false hides them. The code
     * argument is not read here.
     */
    private void ScanSwitch(boolean result, int status, String code) {
        if (result) {
            ll_Bottom_Scaned.setVisibility(View.VISIBLE);
            ll_Top_Scaned.setVisibility(View.VISIBLE);
            whichState(status);
        } else {
            ll_Bottom_Scaned.setVisibility(View.GONE);
            ll_Top_Scaned.setVisibility(View.GONE);
        }
    }


    /**
     * Sets the tip, warning logo, hotline button and next-button text for one status value; a
     * value outside the four constants changes nothing.
     */
    private void whichState(int status) {
        switch (status) {
            case SCAN_OK:
                // Puts the logo and tip color back to the defaults saved in initView.
                mImageViewWarmingLogo.setVisibility(mWarmingLogoDefaultVisibility);
                tv_tip.setTextColor(mTipDefaultColors);
                mTextViewNotCheckedoutTip.setVisibility(View.GONE);
                tv_right.setVisibility(View.GONE);
                tv_next.setText(getResources().getString(R.string.next));
                isKillSelf = false;
                break;
            case SCAN_ERROR:
                mTextViewNotCheckedoutTip.setVisibility(View.GONE);
                tv_right.setVisibility(View.GONE);
                tv_next.setText(getResources().getString(R.string.next));
                mImageViewWarmingLogo.setVisibility(View.VISIBLE);
                tv_tip.setTextColor(getResources().getColor(R.color.warm_red));
                isKillSelf = false;
                break;
            case CHECKOUT_OK:
                tv_right.setVisibility(View.GONE);
                mTextViewNotCheckedoutTip.setVisibility(View.GONE);
                isKillSelf = false;
                break;
            // Shows the not-checked-out tip and the hotline button (tv_right), which onClick
            // routes to the phone flow.
            case CHECKOUT_ERROR:
                mTextViewNotCheckedoutTip.setVisibility(View.VISIBLE);
                tv_next.setText(getResources().getString(R.string.next));
                tv_right.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Its result comes back to onActivityResult with request code SCAN_CODE.
     */
    private void Scan() {
        Intent intent = new Intent(PureWaterBulterServiceActivity.this, PureWaterScanActivity.class);
        startActivityForResult(intent, SCAN_CODE);
    }


    /**
     * Requests CAMERA and READ_EXTERNAL_STORAGE on API 23 and above, then scans only in onGranted;
     * older versions scan at once.
     */
    private void Orderauth() {
        if (Build.VERSION.SDK_INT >= 23) {
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                            // 这里使用一个Dialog询问用户是否继续授权。
                            String requestContent = "请授权该下的权限\n" + Permission.transformText(context, data);
                            new QMUIDialog.MessageDialogBuilder(PureWaterBulterServiceActivity.this)
                                    .setTitle("提示")
                                    .setMessage(requestContent)
                                    .addAction("取消", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            // 如果用户不允许，询问结束，供用户继续操作。
                                            executor.cancel();
                                            dialog.dismiss();
                                        }
                                    })
                                    .addAction("确定", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            // 如果用户同意，询问结束，继续后面操作。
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
                            // 权限申请成功回调。
                            Scan();


                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // 权限申请失败回调。
                            ToastUtil.show("没有获取照相机权限，该功能无法使用", 2000);
                            if (AndPermission.hasAlwaysDeniedPermission(PureWaterBulterServiceActivity.this, permissions)) {

                                // 这里使用一个Dialog展示没有这些权限应用程序无法继续运行，询问用户是否去设置中授权。
                                ShowSettingDialog(permissions);
                            }
                        }
                    })
                    .start();
        } else {
            Scan();
            return;
        }
    }

    /**
     * Offers to open the app's permission settings; onComeback is empty, so the user has to tap
     * again after returning.
     */
    private void ShowSettingDialog(List<String> permissions) {
        // 转换成对于用户看得懂得文案。
        String permissionNames = Permission.transformText(this, permissions).toString();
        // 然后提示框。
        String requestContent = "请在设置中打开以下权限\n" + permissionNames;
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage(requestContent)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // 如果用户不允许，询问结束，供用户继续操作。
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // 用户同意去设置。
                        AndPermission.with(PureWaterBulterServiceActivity.this)
                                .runtime()
                                .setting()
                                .onComeback(new Setting.Action() {
                                    @Override
                                    public void onAction() {
                                        // 用户从设置回来了。
                                    }
                                })
                                .start();
                        dialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * 扫描二维码回调
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Stays empty on the failure path, so ScanSwitch gets an empty code there.
        String code = "";
        // Only a successful scan answer to SCAN_CODE fills the field; an empty "code" extra leaves
        // the screen unchanged.
        if (requestCode == SCAN_CODE && resultCode == RESULT_OK) {
            Log.e(TAG, "onActivityResult");
            code = data.getStringExtra("code");
            if(!"".equals(code)){
                et_code.setText(code);
                isCanClick = true;
                ScanSwitch(true, SCAN_OK, code);
            }
        } else if (resultCode == 10000) {
            ScanSwitch(true, SCAN_ERROR, code);
        }
    }

    /**
     * Posts the code together with the temp device id, the user id and the three product strings,
     * and moves on to room selection when the server accepts it.
     */
    private void CheckOutCode(final String code) {

        Map<String, Object> param = new HashMap<>();

        param.put("SoftenerCode", code);
        param.put("Device_Id", SpUtils.getTempDeviceId(this));
        param.put("User_Id", user_id);
        param.put("productSeries", productSeries);
        param.put("power", power);
        param.put("smallName", smallName);

        // The request id passed is 0, and every callback below ignores it.
        RequestUtils.noHttpPostString(0, AHttp.CHECK_PURE_WATER_CODE, param, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // Shows the progress dialog only while the activity is alive and BaseActivity has
                // supplied one; onFinish hides it the same way.
                if (!isFinishing() && tipDialog != null) {
                    tipDialog.show();


                }
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Any HTTP code other than 200 is ignored silently, with no message to the user.
                if (response.responseCode() == 200) {
                    finalCode = code;
                    String s = response.get();
                    Log.e(TAG, "========CheckOutCode========" + s);
                    CheckCodeRes res = AHttp.getCheckCodeResult(s);
                    // The body's own status decides the outcome: 200 continues, 500 shows the
                    // error state plus the server message, and any other value changes nothing.
                    if (res.getStatus() == 200) {
                        whichState(CHECKOUT_OK);
                        Intent it = new Intent(PureWaterBulterServiceActivity.this, SelectRoomActivity.class);
                        it.putExtra("code", finalCode);
                        it.putExtra("mac", mac);

                        it.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, deviceTypeDetail);
                        it.putExtra("productSeries", productSeries);
                        it.putExtra("power", power);
                        it.putExtra("smallName", smallName);

                        startActivity(it);

                        // Finishing means Back from SelectRoomActivity skips this screen.
                        finish();
                    } else if (res.getStatus() == 500) {
                        whichState(CHECKOUT_ERROR);
                        ToastUtil.show(res.getErrMsg(), 2000);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A failed request is only logged; the screen stays as it was and onFinish still
                // dismisses the dialog.
                Log.e("onFailed", "onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {
                if (!isFinishing() && tipDialog != null) {
                    tipDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before destruction so it is not left attached to a window that
        // is going away.
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Shows the number in a confirmation dialog and starts a direct call when the dial button is
     * pressed.
     */
    public void callPhone(final String phoneNum) {
        new QMUIDialog.MessageDialogBuilder(PureWaterBulterServiceActivity.this)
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
                        // The android.intent.action.CALL action dials without further prompt,
                        // which needs CALL_PHONE; on API 23 and above this is reached only from
                        // onGranted.
                        Intent phoneIntent = new Intent("android.intent.action.CALL");
                        phoneIntent.setData(Uri.parse("tel:" + phoneNum));
                        startActivity(phoneIntent);
                    }
                })
                .show();
    }
}
