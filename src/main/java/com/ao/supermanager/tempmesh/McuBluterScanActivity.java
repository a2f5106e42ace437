/*
 * Binds a central controller barcode to the Wi-Fi device whose id arrives as the device_id intent
 * extra. The user types the code into et_code or fills it by scanning. Both scan icons pass
 * through a runtime camera and storage permission check, then open DiscoveryScanActivity, whose
 * answer comes back through onActivityResult. Tapping next posts the device id and the code to the
 * bind endpoint. A success status opens the completion page with the same device id and closes
 * this screen. initData must run before any submission, since both the request and the completion
 * page read device_id.
 */
package com.ao.supermanager.tempmesh;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.centerLinkCompleteActivity;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.scan.DiscoveryScanActivity;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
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

public class McuBluterScanActivity extends BaseActivity {

    private RelativeLayout rl_left;
    private TextView mTextViewTitle;
    private TextView tv_next;

    private LinearLayout ll_Top_Scaned, ll_Bottom_Scaned;
    private ImageView mImageViewSmallScan;
    private TextView tv_tip;
    private TextView tv_right;
    private ImageView mImageViewCenterScan;

    /**
     * Kept as a field so showImeiError can tell whether its dialog is already on screen and skip
     * opening a second one.
     */
    private Dialog dialogImeiBinded;
    private Dialog dialogImeiUpdate;
    private EditText et_code;
    private LinearLayout ll_code;

    private TextView tv_code, tv_unbind;

    private boolean isScaned = true;
    public boolean isKillSelf = false;
    private String finalCode = "";

    /**
     * Request code passed to startActivityForResult in Scan; onActivityResult ignores results that
     * carry any other request code.
     */
    public static final int SCAN_CODE = 10000;
    public static final int SCAN_OK = 0;
    public static final int SCAN_ERROR = 1;

    public static final int CHECKOUT_OK = 2;
    public static final int CHECKOUT_ERROR = 3;
    String g4_id = "";
    private boolean isExistG4Id = false;
    /**
     * Wi-Fi device id from the launching intent; it is sent as Wifi_Mac in the bind request and
     * forwarded to the completion page.
     */
    private String device_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up before listeners are attached because initListener dereferences
        // them; the device id is read last, since nothing uses it until a click.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_mcu_bluter_scan);
        QMUIStatusBarHelper.translucent(this);
        initView();
        initListener();
        initData();
    }

    private void initData() {
        device_id = getIntent().getStringExtra("device_id");
    }

    private void initView() {
        rl_left = findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        tv_next = findViewById(R.id.tv_next);

        mTextViewTitle.setText(getResources().getString(R.string.active_service));
        //相机
        ll_Bottom_Scaned = findViewById(R.id.ll_scaned);
        ll_Top_Scaned = findViewById(R.id.ll_top_wrap_scaned);
        mImageViewSmallScan = findViewById(R.id.iv_rescan);
        tv_tip = findViewById(R.id.tv_tip);


        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(getResources().getString(R.string.personal_hotline));
        tv_right.setVisibility(View.GONE);
        //键盘
        mImageViewCenterScan = findViewById(R.id.iv_rescan1);
        et_code = findViewById(R.id.et_code);
        //输入框监听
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
                } else if (s.toString().trim().length() <= 0) {
                }
            }
        });
        ll_code = findViewById(R.id.ll_code);
        tv_code = findViewById(R.id.tv_code);
        tv_unbind = findViewById(R.id.tv_unbind);


        // Sizes the status bar spacer to statusheight so the content starts below the bar made
        // translucent in onCreate.
        setStatusHeight();
    }

    private void setStatusHeight() {
        View statuView = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statuView.getLayoutParams();
        params.height = statusheight;
        statuView.setLayoutParams(params);
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        mImageViewSmallScan.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        mImageViewCenterScan.setOnClickListener(this);
        tv_unbind.setOnClickListener(this);
    }


    private boolean isCanClick = true;

    @Override
    public void onClick(View v) {
        // Rapid repeat taps, as judged by Util.isFastClick2, are dropped so the bind request or
        // the scanner is not launched twice.
        if (Util.isFastClick2()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_next: {
                // The code is trimmed before both the empty check and the submission, so a field
                // holding only spaces counts as empty and surrounding spaces are never sent.
                if (et_code.getText().toString().trim().equals("")) {
                    ToastUtil.show("中控器条码不能为空", 2000);
                } else {
                    submitBindMiNiMcuWIFI(et_code.getText().toString().trim());
                }
            }
            break;
            case R.id.iv_rescan:   //相机
                // Both icons open the same scanner and differ only in the kind value passed
                // through; onActivityResult fills the field only for kind "0".
                Orderauth("0");
                break;
            case R.id.iv_rescan1:  //键盘
                Orderauth("1");
                break;
        }
    }


    /**
     * Gates the scanner behind camera and storage permission; the scanner opens only from
     * onGranted or, on devices below API 23, directly.
     */
    private void Orderauth(final String _id) {
        // Runtime permissions apply from API 23; on older versions they are granted at install
        // time, so no request is made.
        if (Build.VERSION.SDK_INT >= 23) {
            //判断是否有摄像头权限
            AndPermission.with(this).runtime().
                    permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                            // Confirming this prompt resumes the pending request through execute,
                            // and cancelling aborts it through cancel.
                            String message = "请授权该下的权限" + "\n" + Permission.transformText(context, data);
                            new QMUIDialog.MessageDialogBuilder(McuBluterScanActivity.this).setTitle("提示")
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
                                    }).show();
                        }
                    })
                    .onGranted(new Action<List<String>>() { // 如果申请到了权限，
                        @Override
                        public void onAction(List<String> data) {
                            Scan(_id);
                        }
                    })
                    .onDenied(new Action<List<String>>() { // 如果有权限被拒绝了。
                        @Override
                        public void onAction(List<String> permissions) {
                            ToastUtil.show("没有获取照相机权限，该功能无法使用", 2000);
                            // The settings dialog is offered only when a permission is permanently
                            // denied, because the system no longer prompts for it.
                            if (AndPermission.hasAlwaysDeniedPermission(McuBluterScanActivity.this, permissions)) {
                                ShowSettingDialog(permissions);
                            }
                        }
                    })
                    .start();
        } else {
            Scan(_id);
        }
    }

    private void ShowSettingDialog(List<String> permissions) {
        // Confirming opens the app's system settings page; the onComeback callback is empty, so
        // returning from settings does not retry the scan and the user must tap an icon again.
        String message = "请在设置中打开以下权限" + "\n" + Permission.transformText(this, permissions);
        new QMUIDialog.MessageDialogBuilder(this).setTitle("提示")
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
                        AndPermission.with(McuBluterScanActivity.this)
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
                }).show();
    }

    //捕捉二维码返回值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to SCAN_CODE is handled, so a cancelled scan leaves the field as
        // it was.
        if (requestCode == SCAN_CODE) {
            if (resultCode == RESULT_OK) {
                Log.e(TAG, "onActivityResult");
                String result = data.getStringExtra("code");  //获取存放的二维码信息
                String kind = data.getStringExtra("kind");
                // A non-empty code with kind "0" replaces the field text; nothing is submitted
                // until next is tapped, and kind "1" results change nothing.
                if (!("").equals(result)) {
                    if (kind.equals("0")) {
                        et_code.setText(result);
                    } else if (kind.equals("1")) {
                    }
                }
            }
        }
    }

    private void Scan(String _id) {
        Intent intent = new Intent(this, DiscoveryScanActivity.class);
        // The kind extra travels to the scanner and is read back from its result to decide how the
        // code is used.
        intent.putExtra("kind", _id);
        startActivityForResult(intent, SCAN_CODE);
    }

    private void gotoCompletePage() {
        Intent intent = new Intent(McuBluterScanActivity.this, centerLinkCompleteActivity.class);
        intent.putExtra("device_id", device_id);
        startActivity(intent);
        // finish removes this screen, so backing out of the completion page does not return to the
        // binding form.
        finish();
    }


    private void submitBindMiNiMcuWIFI(String Central_Id) {
        // Wifi_Mac carries the device id from the intent, and Central_Id carries the trimmed code
        // from et_code.
        Map<String, Object> params = new HashMap<>();
        params.put("Wifi_Mac", device_id); //wifi
        params.put("Central_Id", Central_Id);
        RequestUtils.noHttpPostString(0, AHttp.MINI_MCU_WIFI_BIND, params, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // tipDialog is shown here and dismissed in onFinish, which the request library
                // calls after either onSucceed or onFailed.
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Two checks apply: the HTTP code must be 200, and then the status parsed into
                // CResult decides the outcome. Status 200 moves on, while 500, IMEI_ERROR1 and
                // IMEI_ERROR2 only toast the server message. Any other status or HTTP code leaves
                // the screen unchanged with no message.
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "submintBindMiNiMcuWIFI--->result" + result);
                    CResult updateRoomDevice = AHttp.getUpdateRoomDevice(result);
                    if (updateRoomDevice.getStatus() == 200) {
                        gotoCompletePage();
                    } else if (updateRoomDevice.getStatus() == 500) {
                        ToastUtil.show(updateRoomDevice.getMsg());
                    } else if (updateRoomDevice.getStatus() == CONSTANT.IMEI_ERROR1) {
                        ToastUtil.show(updateRoomDevice.getMsg());
                    } else if (updateRoomDevice.getStatus() == CONSTANT.IMEI_ERROR2) {
                        ToastUtil.show(updateRoomDevice.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // The failure is only logged, so the user sees the progress dialog close and
                // nothing else.
                String result = response.get();
                Log.e("onFailed", "onFailed" + result);
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        });
    }


    /**
     * 该设备已经被绑定
     */
    private void showImeiError(String deviceName) {
        // Returns early while a previous instance is on screen, so repeated errors do not stack
        // dialogs.
        if (dialogImeiBinded != null && dialogImeiBinded.isShowing()) {
            return;
        }
        dialogImeiBinded = new Dialog(this, R.style.BottomDialogStyle);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_mcu_bind_error1, null);
        TextView tv_dialog_sure = inflate.findViewById(R.id.tv_dialog_sure);
        TextView tv_dialog_name = inflate.findViewById(R.id.tv_dialog_name);
        tv_dialog_name.setText(deviceName);
        dialogImeiBinded.setContentView(inflate);
        Window dialogWindow = dialogImeiBinded.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int widthPixel = QMUIDisplayHelper.getScreenWidth(this);
        // The width is 90% of the screen width, truncated to an int: a 1080-pixel screen gives
        // 972.
        lp.width = (int) (widthPixel * 0.9);
        dialogWindow.setAttributes(lp);
        dialogImeiBinded.show();
        tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogImeiBinded.dismiss();
            }
        });
        // Non-cancelable, so back presses and outside taps do nothing and only the confirm button
        // closes it.
        dialogImeiBinded.setCancelable(false);
    }

}
