/*
 * Lets the user type or scan a code, checks it with the server, and on success opens the contact
 * step with that code. The scan button asks for camera and storage permission at runtime, then
 * opens ScanCodeActivity for a result. A scan result fills the text field and switches the layout
 * to its scanned state. whichState drives the tip, warning logo, hotline button and next-button
 * label through four states, and also resets the isKillSelf flag that the next button reads. The
 * hotline button reads a stored office number, asks for call permission, and dials after a confirm
 * dialog.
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
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.scan.ScanCodeActivity;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SPUtil;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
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

/**
 * 管家服务第二步：输入或扫描编码并校验
 */
public class BulterServiceStep2Activity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_left;
    private TextView mTextViewTitle;
    private ImageView mImageViewSmallScan;
    private TextView tv_next;
    private TextView tv_right;
    private TextView mTextViewNotCheckedoutTip;
    private TextView tv_tip;
    private LinearLayout ll_Bottom_Scaned;
    private LinearLayout ll_Top_Scaned;
    private ImageView mImageViewWarmingLogo;
    /**
     * Default tip colours, captured in initView before any state change, so SCAN_OK can undo the
     * red that SCAN_ERROR applies.
     */
    private ColorStateList tipColors;
    /**
     * Visibility the warning logo has in the layout, captured once so SCAN_OK can restore it after
     * SCAN_ERROR forced it visible.
     */
    private int warningLogoVisibility;
    private boolean isScaned = true;
    /**
     * Request code for the scan screen; onActivityResult also compares it against the result code
     * to detect a failed scan.
     */
    public static final int SCAN_CODE = 10000;
    /**
     * When true, the next button just closes this screen instead of checking the code; SCAN_OK,
     * SCAN_ERROR and CHECKOUT_OK reset it to false, while CHECKOUT_ERROR leaves it unchanged.
     */
    public boolean isKillSelf = false;
    /**
     * State codes 0 to 3, passed through ScanSwitch to whichState; any other value falls into its
     * default branch and changes nothing.
     */
    public static final int SCAN_OK = 0;
    public static final int SCAN_ERROR = 1;
    public static final int CHECKOUT_OK = 2;
    public static final int CHECKOUT_ERROR = 3;
    /**
     * Holds the submitted code only once the server has answered with HTTP 200, and is then passed
     * to the next screen as the "code" extra.
     */
    private String finalCode = "";
    private boolean isCanClick = false;
    private EditText et_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulter_service_step2);
        QMUIStatusBarHelper.translucent(this);
        initView();
        // initListener must run after initView, because it attaches handlers to the views that
        // initView looks up.
        initListener();
        //清空BarCode
        SpUtils.clearBarCode(this);
    }

    private void initView() {
        rl_left = findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        tv_next = findViewById(R.id.tv_next);
        mTextViewTitle.setText(getResources().getString(R.string.bulter_service_setting));
        //扫码完成布局
        ll_Bottom_Scaned = findViewById(R.id.ll_scaned);
        //扫码完成顶部布局
        ll_Top_Scaned = findViewById(R.id.ll_top_wrap_scaned);
        //再次扫码按钮
        mImageViewSmallScan = findViewById(R.id.iv_rescan);
        //tip
        tv_tip = findViewById(R.id.tv_tip);
        // Read before any state change, so it holds the layout's own colour list and not a colour
        // that whichState set.
        tipColors = tv_tip.getTextColors();
        //热线
        tv_right = findViewById(R.id.tv_right);
        tv_right.setText(getResources().getString(R.string.personal_hotline));
        //失败提示
        mTextViewNotCheckedoutTip = findViewById(R.id.tv_checkounot);
        //失败logo
        mImageViewWarmingLogo = findViewById(R.id.iv_not_warning_logo);
        warningLogoVisibility = mImageViewWarmingLogo.getVisibility();

        et_code = findViewById(R.id.et_code);

        et_code.addTextChangedListener(new TextWatcher() {
                                           @Override
                                           public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                           }

                                           @Override
                                           public void onTextChanged(CharSequence s, int start, int before, int count) {

                                           }

                                           @Override
                                           public void afterTextChanged(Editable s) {
                                               if (s.toString().trim().length() > 0) {
                                               } else {
                                                   if (s.toString().trim().length() > 0) {

                                                   }
                                               }
                                           }
                                       }
        );

        // Runs last in initView, after the content view exists, because it looks up the status bar
        // placeholder view.
        setStatusHeight();
    }

    /**
     * Sets the placeholder view's height to the base class's statusheight, because the translucent
     * status bar set in onCreate lets content draw underneath it. The cast requires the
     * placeholder's parent to be a LinearLayout.
     */
    private void setStatusHeight() {
        View view = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) view
                .getLayoutParams();
        layoutparams.height = statusheight;
        view.setLayoutParams(layoutparams);
    }

    /**
     * All four clickable views share this activity's onClick, which tells them apart by view id.
     */
    private void initListener() {
        rl_left.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        mImageViewSmallScan.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // When Util.isFastClick2 reports a repeated tap, the click is dropped, so a quick double
        // tap cannot send two checks or open two dialogs.
        if (Util.isFastClick2()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_next:
                // The text is trimmed first, so an entry of only spaces counts as empty and gets
                // the toast instead of a request.
                if (et_code.getText().toString().trim().equals("")) {
                    ToastUtil.show(R.string.code_is_not_null, 2000);
                    return;
                }
                if (isKillSelf) {
                    finish();
                } else {
                    String code = et_code.getText().toString().trim();
                    if (!code.equals(""))
                        CheckOutCode(code);
                }
                break;
            case R.id.tv_right:
                // The office number comes from the "user_message" preferences under "office_tell";
                // when nothing is stored, the tap does nothing.
                String rawTell = (String) SPUtil.getInstance("user_message").get("office_tell", "");
                if ("".equals(rawTell)) {
                    return;
                }
                // Hyphens are removed before dialing, for example "400-123-4567" becomes
                // "4001234567".
                final String office_tell = rawTell.replaceAll("-", "").trim();
                Log.e("office_tell", "office_tell" + office_tell);
                // Runtime permissions exist from API 23; below that, the permission is granted at
                // install, so the call dialog opens directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    //6.0动态权限申请
                    AndPermission.with(this)
                            .runtime()
                            .permission(Manifest.permission.CALL_PHONE)
                            .rationale(new Rationale<List<String>>() {
                                @Override
                                public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                                    // Rationale dialog: cancel aborts the pending request through
                                    // the executor, and confirm resumes it so the system prompt
                                    // appears.
                                    String text = "请授权该下的权限\n" + Permission.transformText(context, data);
                                    new QMUIDialog.MessageDialogBuilder(BulterServiceStep2Activity.this)
                                            .setTitle("提示")
                                            .setMessage(text)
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
                                    callPhone(office_tell);
                                }
                            })
                            .onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    ToastUtil.show("没有获取照相机权限，该功能无法使用", 2000);
                                    // Only when the user chose never to be asked again does it
                                    // offer the settings dialog, because the system prompt can no
                                    // longer be shown.
                                    if (AndPermission.hasAlwaysDeniedPermission(BulterServiceStep2Activity.this, permissions)) {
                                        // 这些权限被用户总是拒绝。
                                        ShowSettingDialog(permissions);
                                    }
                                }
                            }).start();
                } else {
                    callPhone(office_tell);
                }
                break;
            // Rescanning goes through the permission check first; Scan is reached only after
            // camera and storage are granted.
            case R.id.iv_rescan:
                Orderauth();
                break;
        }
    }

    /**
     * 扫码完成状态样式的切换
     *
     * @param isScanSuccess
     * @param code
     */
    private void ScanSwitch(boolean isScanSuccess, int is, String code) {
        // Success shows both scanned layouts and then applies the state; failure hides them and
        // leaves the state widgets untouched.
        if (isScanSuccess) {
            ll_Bottom_Scaned.setVisibility(View.VISIBLE);
            ll_Top_Scaned.setVisibility(View.VISIBLE);
            whichState(is);
        } else {
            ll_Bottom_Scaned.setVisibility(View.GONE);
            ll_Top_Scaned.setVisibility(View.GONE);
        }
    }

    /**
     * 根据四个状态控制ui
     *
     * @param is
     */
    private void whichState(int is) {
        // Each case sets only the widgets it cares about, so anything left out keeps the value
        // from the previous state; for example, CHECKOUT_OK keeps the tip colour and logo from the
        // last scan state.
        switch (is) {
            case SCAN_OK:
                // Restores the values captured in initView, undoing a previous SCAN_ERROR.
                mImageViewWarmingLogo.setVisibility(warningLogoVisibility);
                tv_tip.setTextColor(tipColors);
                tv_right.setVisibility(View.GONE);
                mTextViewNotCheckedoutTip.setVisibility(View.GONE);
                tv_next.setText(getResources().getString(R.string.next));
                isKillSelf = false;
                break;
            // Forces the warning logo visible and paints the tip red, but keeps the hotline
            // hidden, because only a failed server check offers the call.
            case SCAN_ERROR:
                mImageViewWarmingLogo.setVisibility(View.VISIBLE);
                mTextViewNotCheckedoutTip.setVisibility(View.GONE);
                tv_right.setVisibility(View.GONE);
                tv_tip.setTextColor(getResources().getColor(R.color.warm_red));
                tv_next.setText(getResources().getString(R.string.next));
                isKillSelf = false;
                break;
            case CHECKOUT_OK:
                tv_right.setVisibility(View.GONE);
                mTextViewNotCheckedoutTip.setVisibility(View.GONE);
                isKillSelf = false;
                break;
            // Shows the failure tip and the hotline button, so the user can call the office about
            // a rejected code.
            case CHECKOUT_ERROR:
                mTextViewNotCheckedoutTip.setVisibility(View.VISIBLE);
                tv_next.setText(getResources().getString(R.string.next));
                tv_right.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 开启扫码页面
     */
    private void Scan() {
        // The result comes back in onActivityResult under SCAN_CODE.
        Intent intent = new Intent(this, ScanCodeActivity.class);
        startActivityForResult(intent, SCAN_CODE);
    }

    /**
     * 权限
     */
    private void Orderauth() {
        // Asks for camera and storage together; onGranted runs only when both are granted,
        // otherwise onDenied runs.
        if (Build.VERSION.SDK_INT >= 23) {
            //6.0动态权限申请
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                            String text = "请授权该下的权限\n" + Permission.transformText(context, data);
                            new QMUIDialog.MessageDialogBuilder(BulterServiceStep2Activity.this)
                                    .setTitle("提示")
                                    .setMessage(text)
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
                            ToastUtil.show("没有获取照相机权限，该功能无法使用", 2000);
                            if (AndPermission.hasAlwaysDeniedPermission(BulterServiceStep2Activity.this, permissions)) {
                                // 这些权限被用户总是拒绝。
                                ShowSettingDialog(permissions);
                            }
                        }
                    }).start();
        } else {
            Scan();
        }
    }

    /**
     * Confirm opens the system settings screen for this app. The comeback callback is empty, so
     * nothing is checked again on return, and the user must tap the button again.
     */
    private void ShowSettingDialog(List<String> permissions) {
        String text = "请在设置中打开以下权限\n" + Permission.transformText(this, permissions);
        new QMUIDialog.MessageDialogBuilder(BulterServiceStep2Activity.this)
                .setTitle("提示")
                .setMessage(text)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // Setting runs after the dialog is dismissed, so this dialog does not stay
                        // on screen behind the settings page.
                        AndPermission.with(BulterServiceStep2Activity.this)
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful scan for this request code. The scanned text arrives in the
        // "code" extra.
        if (requestCode == SCAN_CODE && resultCode == RESULT_OK) {
            Log.e(TAG, "onActivityResult");
            String barCode = data.getStringExtra("code");
            // An empty extra leaves the field and layout unchanged, so the user stays on the
            // previous state.
            if (!"".equals(barCode)) {
                et_code.setText(barCode);
                isCanClick = true;
                ScanSwitch(true, SCAN_OK, barCode);
            }
        } else if (resultCode == SCAN_CODE) {
            // Checks the result code, not the request code: the scan screen reports a failed scan
            // by returning result code 10000, which shows the scanned layout in its error state.
            ScanSwitch(true, SCAN_ERROR, "");
        }
    }

    /**
     * 验证code是否存在
     */
    private void CheckOutCode(String code) {
        // Request body: the code under "SoftenerCode", plus the stored temporary device id, the
        // base class's user_id and the stored family id.
        Map<String, Object> AuthCodeMap = new HashMap<>();
        AuthCodeMap.put("SoftenerCode", code);
        AuthCodeMap.put("Device_Id", SpUtils.getTempDeviceId(this));
        AuthCodeMap.put("User_Id", user_id);
        AuthCodeMap.put("Family_Id", SpUtils.getFamilyId(BulterServiceStep2Activity.this));
        // Request id 0 is the only request this screen sends, so the callbacks do not branch on
        // what.
        RequestUtils.noHttpPostString(0, AHttp.CHECK_CODE, AuthCodeMap, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog is skipped when the screen is already closing, to avoid
                // showing a window for a departing activity.
                if (!isFinishing()) {
                    if (tipDialog != null) {
                        tipDialog.show();
                    }
                }
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Only HTTP 200 is handled here. Inside it, body status 200 moves on and 500 shows
                // the server's error message; any other status leaves the screen as it is.
                if (response.responseCode() == 200) {
                    finalCode = code;
                    String res = response.get();
                    Log.e(TAG, "========CheckOutCode========" + res);
                    CheckCodeRes checkCodeRes = AHttp.getCheckCodeResult(res);
                    if (checkCodeRes.getStatus() == 200) {
                        whichState(CHECKOUT_OK);
                        Intent intent = new Intent(BulterServiceStep2Activity.this, BulterServiceContactActivity.class);
                        intent.putExtra("code", finalCode);
                        startActivity(intent);
                        // Closing after starting the contact step means the back button does not
                        // return to this step.
                        finish();
                    } else if (checkCodeRes.getStatus() == 500) {
                        whichState(CHECKOUT_ERROR);
                        ToastUtil.show(checkCodeRes.getErrMsg(), 2000);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A network failure is only logged; the UI stays unchanged, and onFinish still
                // dismisses the loading dialog.
                Log.e("onFailed", "onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {
                if (!isFinishing()) {
                    tipDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses a loading dialog that may still be showing when the activity is destroyed,
        // before the base class tears down the window.
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        super.onDestroy();
    }

    //确认后直接拨打电话
    public void callPhone(final String phoneNum) {
        // The confirm dialog shows the bare number. ACTION_CALL dials without the dialer's own
        // confirmation, which is why CALL_PHONE is requested first.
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
}
