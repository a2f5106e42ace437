/*
 * Lets a user with system clone enabled copy the cloud backup of the currently selected controller
 * onto another controller. On creation it fetches the backup details (address, formatted user
 * phone, backup time), and when centre info is present it records
 * FamilySettingActivity.currentImei as the source IMEI. The target IMEI is typed in or filled in
 * by the scanner, which opens after the camera and storage permissions are granted. Starting posts
 * both IMEIs to START_CLONE and, on success, moves to SysCloneWaittingActivity. The close button
 * confirms, sends systemCloneState 0 to the allow-clone endpoint, posts CLONE_STATE_CLOSE and
 * finishes. Cloning cannot start until the info request has set the source IMEI.
 */
package com.ao.supermanager.ecubackup;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.FamilySettingActivity;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.dialog.AOSmithCommonDialog;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.scan.DiscoveryScanActivity;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 系统克隆——开始
 * 对已有授权的用户添加中控的备份信息输入
 */
public class SysCloneStartActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_left;
    private TextView tv_right;
    private TextView tv_title;
    private Button btn_startclone;
    private Button btn_close;
    private View v_statusBar;
    TextView mTextViewCloingNum;
    //扫码
    private EditText et_code;
    private ImageView mImageViewSmallScan;
    /**
     * Request code handed to startActivityForResult and checked in onActivityResult to recognise
     * the scanner's reply.
     */
    public static final int SCAN_CODE = 0x2710;
    //TextView
    private TextView tv_user;
    private TextView tv_address;
    private TextView tv_backuptime;
    //详细信息
    private String clone_family_id = "";
    /**
     * Remains empty until getCenterInfo succeeds with centre info; while it is empty, pressing
     * start only shows a toast.
     */
    private String old4g_id = "";//备份中控
    /**
     * Set from the trimmed text field each time start is pressed.
     */
    private String new4g_id = "";//需要备份至的中控

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_clone_start);
        QMUIStatusBarHelper.translucent(this);
        initData();
        initView();
        initListener();
        //获取中控备份信息
        getCenterInfo();
    }

    private void initData() {
        // Becomes null when the extra is absent, and that null is then sent as familyId in all
        // three requests.
        clone_family_id = getIntent().getStringExtra("clone_family_id");
    }

    private void initView() {
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);

        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(getResources().getString(R.string.sure));
        tv_right.setVisibility(View.GONE);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.sys_clone));
        v_statusBar = findViewById(R.id.v_statusBar);

        et_code = (EditText) findViewById(R.id.et_code);
        mImageViewSmallScan = (ImageView) findViewById(R.id.iv_rescan);

        tv_user = (TextView) findViewById(R.id.tv_user);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_backuptime = (TextView) findViewById(R.id.tv_backuptime);

        btn_startclone = (Button) findViewById(R.id.btn_startclone);
        btn_close = (Button) findViewById(R.id.btn_close);
        setStatusHeight();
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        mImageViewSmallScan.setOnClickListener(this);
        btn_startclone.setOnClickListener(this);
        btn_close.setOnClickListener(this);

    }

    //获取statusBar高度，并设置view的高度
    private void setStatusHeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        layoutParams.height = statusheight;
        v_statusBar.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.btn_close:
                // This local dialog is captured by both anonymous listeners below, so it must stay
                // effectively final.
                AOSmithCommonDialog dialog = new AOSmithCommonDialog(SysCloneStartActivity.this, R.style.ao_smith_dialog);
                dialog.setMessage(getResources().getString(R.string.close_clone_tip));
                dialog.setYesOnclickListener(new AOSmithCommonDialog.onYesOnclickListener() {
                    @Override
                    public void onYesOnclick() {
                        // The dialog is dismissed before the request starts, so only the progress
                        // dialog shows during the call.
                        dialog.dismiss();
                        //关闭系统克隆
                        submitDisAllowCloneOrder();
                    }
                });
                dialog.setNoOnclickListener(new AOSmithCommonDialog.onNoOnclickListener() {
                    @Override
                    public void onNoOnclick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.btn_startclone:
                // Whitespace-only input counts as empty: "  " trims to "" and shows the
                // IMEI-required toast.
                if (et_code.getText().toString().trim().equals("")) {
                    ToastUtil.show(R.string.imei_is_not_null, 2000);
                } else {
                    new4g_id = et_code.getText().toString().trim();
                    if (new4g_id.equals("")) {
                        ToastUtil.show("需要备份中控的IMEI号不能为空");
                    } else if (old4g_id.equals("")) {
                        ToastUtil.show("云端备份中控IMEI不能为空");
                    } else {
                        //开始克隆
                        startClone();
                    }

                }
                break;
            case R.id.iv_rescan:
                // Kind "0" marks a clone scan; onActivityResult copies the scanned code into the
                // field only when that kind comes back.
                Orderauth("0");
                break;
        }
    }

    /**
     * 打开扫码页面
     * @param _id 扫码类型
     */
    private void Scan(String _id) {
        Intent intent = new Intent(SysCloneStartActivity.this, DiscoveryScanActivity.class);
        intent.putExtra("kind", _id);
        // The scanner's reply arrives in onActivityResult under SCAN_CODE, carrying the "code" and
        // "kind" extras.
        startActivityForResult(intent, SCAN_CODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan (any result other than RESULT_OK) or a different request code leaves
        // the field unchanged.
        if (requestCode == SCAN_CODE && resultCode == RESULT_OK) {
            Log.e(TAG, "onActivityResult");
            String code = data.getStringExtra("code");
            String kind = data.getStringExtra("kind");
            // An empty scanned code is not written, so earlier input in the field is kept.
            if (!"".equals(code)) {
                if (kind.equals("0")) {//克隆
                    et_code.setText(code);
                } else if (kind.equals("1")) {
                }
            }
        }
    }

    /**
     * Android 6.0 及以上动态获取相机权限
     */
    private void Orderauth(final String _id) {
        // On these versions the scanner opens only from onGranted, after both the camera and the
        // external-storage read permission are granted.
        if (Build.VERSION.SDK_INT >= 23) {
            AndPermission.with(SysCloneStartActivity.this)
                    .runtime()
                    .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
                            // Cancel aborts the pending permission request through
                            // executor.cancel, and confirm resumes it through executor.execute.
                            String text = "请授权该下的权限\n" + Permission.transformText(context, permissions);
                            new QMUIDialog.MessageDialogBuilder(SysCloneStartActivity.this)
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
                            Scan(_id);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            ToastUtil.show("没有获取照相机权限，该功能无法使用", 2000);
                            // Only a permanent denial leads to the settings dialog; an ordinary
                            // denial just shows the toast, and the next tap on the scan icon asks
                            // again.
                            if (AndPermission.hasAlwaysDeniedPermission(SysCloneStartActivity.this, permissions)) {
                                //权限被用户永久拒绝，显示对话框引导用户打开权限
                                ShowSettingDialog(permissions);
                            }
                        }
                    })
                    .start();
        } else {
            //低版本无需动态授权，直接打开扫码
            Scan(_id);
        }
    }

    /**
     * 权限被禁止的提醒
     */
    private void ShowSettingDialog(List<String> permissions) {
        String text = "请在设置中打开以下权限\n" + Permission.transformText(this, permissions);
        new QMUIDialog.MessageDialogBuilder(this)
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
                        // Opens the app's system settings page; onComeback does nothing, so the
                        // user must tap scan again after granting.
                        AndPermission.with(SysCloneStartActivity.this)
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
     * 关闭系统克隆
     */
    private void submitDisAllowCloneOrder() {
        // Same endpoint as enabling, with state 0 turning cloning off for the current controller.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", user_id);
        map.put("familyId", clone_family_id);
        map.put("imei", FamilySettingActivity.currentImei);
        map.put("systemCloneState", 0);
        OnBaseResponseListener<String> listener = new OnBaseResponseListener<>(this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response response) {
                // A response whose HTTP code is not 200 shows nothing here.
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    Log.e(TAG, "submitDisAllowCloneOrder--->result" + result);
                    CResult info = AHttp.getCommonRes(result);
                    // Status 500 shows the server's own message, and any other non-200 status
                    // shows a generic retry toast.
                    if (200 == info.getStatus()) {
                        //通知系统克隆状态已关闭
                        EventBusCarrier carrier = new EventBusCarrier();
                        carrier.setEventType("CLONE_STATE_CLOSE");
                        EventBus.getDefault().post(carrier);
                        // Finishing without opening another screen returns the user to whatever
                        // launched this one.
                        finish();
                    } else if (info.getStatus() == 500) {
                        ToastUtil.show(info.getMsg());
                    } else {
                        ToastUtil.show("服务器出错，请重试");
                    }
                }

            }

            @Override
            public void onFailed(int what, Response response) {
                ToastUtil.show("服务器出错，请重试");
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }

        });
        RequestUtils.noHttpNewPostString(0, AHttp.USER_ALLOW_CLONE, map, listener);
    }

    /**
     * 获取中控信息
     */
    private void getCenterInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("familyId", clone_family_id);
        map.put("userId", user_id);
        map.put("imei", FamilySettingActivity.currentImei);
        OnBaseResponseListener<String> listener = new OnBaseResponseListener<>(this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response response) {
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    Log.e(TAG, "getCenterInfo--->result" + result);
                    // Parsed with getSubmitCenterRes rather than getCommonRes, so the result also
                    // carries centre and user info.
                    CResult info = AHttp.getSubmitCenterRes(result);
                    if (info.getStatus() == 200) {
                        if (info.getCenterInfo() != null) {
                            // The source IMEI comes from the static current-controller field, not
                            // from the response, and it is set only when centre info exists.
                            old4g_id = FamilySettingActivity.currentImei;
                            tv_address.setText("地址：" + info.getCenterInfo().getAddress());//地址
                            // The user line is written only when a mobile number is present;
                            // otherwise the layout's default text remains.
                            if (info.getUserInfo() != null && info.getUserInfo().getMobile() != null)
                                tv_user.setText("用户：" + Util.phoneNumberFormat(info.getUserInfo().getMobile()));//用户
                            tv_backuptime.setText("备份时间：" + info.getCenterInfo().getLastCloneInfo_Time());//备份时间
                        }
                    } else
                        ToastUtil.show(info.getMsg());
                }

            }

            @Override
            public void onFailed(int what, Response response) {
                ToastUtil.show("服务器出错，请重试");
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }

        });
        // Request id 4 for the backup-info lookup.
        RequestUtils.noHttpNewPostString(4, AHttp.GET_CENTER_MESSAGE, map, listener);
    }

    //开始克隆
    private void startClone() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", user_id);
        // imei names the source controller holding the backup, and toIMEI the controller that will
        // receive it.
        map.put("imei", old4g_id);//旧中控
        map.put("familyId", clone_family_id);
        map.put("toIMEI", new4g_id);//新中控
        OnBaseResponseListener<String> listener = new OnBaseResponseListener<>(this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response response) {
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    CResult info = AHttp.startClonerRes(result);
                    Log.e(TAG, "startClone--->result" + result);
                    if (info.getStatus() == 200) {
                        //跳转克隆进度界面
                        Intent intent = new Intent(SysCloneStartActivity.this, SysCloneWaittingActivity.class);
                        // The waiting screen receives the target IMEI and family id; this screen
                        // finishes so back navigation skips it.
                        intent.putExtra("new4g_id", new4g_id);
                        intent.putExtra("clone_family_id", clone_family_id);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.show(info.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                ToastUtil.show("服务器出错，请重试");
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        });
        // Request id 1 for the clone start.
        RequestUtils.noHttpNewPostString(1, AHttp.START_CLONE, map, listener);
    }
}
