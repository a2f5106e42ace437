/*
 * Collects a gateway IMEI and a central-controller code, either typed in or scanned, then runs a
 * two-step server check before opening the device list. Each scan icon asks for camera and storage
 * permission and starts the scanner with a kind tag, "0" or "1"; the result comes back through
 * onActivityResult and that tag picks which field is filled. The next button checks both fields,
 * posts the IMEI to a compatibility check, and only on body status 200 posts both codes to a
 * check-and-bind call. Based on that call's status, the screen opens the device list, offers a
 * rebind dialog that calls update-and-bind, or shows an error dialog or toast. Every request shows
 * the tipDialog loader on start and dismisses it on finish.
 */
package com.ao.supermanager.tempmesh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.v2.CheckAblilityRes;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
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

/**
 * 网关与中控比较
 */
public class TempScanAndInputActivity  extends BaseActivity {
    private TextView mTextViewTitle;
    private TextView tv_next;
    private TextView tv_tip, tv_right;
    private RelativeLayout rl_left;

    private LinearLayout ll_Bottom_Scaned, ll_Top_Scaned;//二次扫描码的隐藏布局和键盘输入

    private ImageView mImageViewSmallScan;
    private ImageView mImageViewCenterScan;
    /**
     * Request code for the scanner; onActivityResult acts only on results that carry this code and
     * RESULT_OK.
     */
    public static final int SCAN_CODE = 10000;

    private EditText et_code, et_centerCode;
    private boolean isScaned = true;
    public static final int SCAN_OK = 0;
    public static final int SCAN_ERROR = 1;
    public static final int CHECKOUT_OK = 2;
    public static final int CHECKOUT_ERROR = 3;

    public boolean isKillSelf = false;
    private String finalCode = "";
    private boolean isCanClick = true;
    /**
     * Kept as fields so a second call can see that a dialog is already showing and return instead
     * of stacking a duplicate. The update dialog is also dismissed later from the update-and-bind
     * response.
     */
    private Dialog dialogImeiUpdate, dialogImeiBinded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_scan_and_input);
        QMUIStatusBarHelper.translucent(this);

        // initView must run after setContentView so findViewById can resolve, and before
        // initListener, which attaches listeners to the views it assigns.
        initView();
        initListener();
    }


    private void initView()
    {
        rl_left = findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        tv_next = findViewById(R.id.tv_next);
        mTextViewTitle.setText(getResources().getString(R.string.threecomparetitle));
        ll_Bottom_Scaned = findViewById(R.id.ll_scaned);//隐藏输入的下级布局
        ll_Top_Scaned = findViewById(R.id.ll_top_wrap_scaned);//扫描的下级布局
        mImageViewSmallScan = findViewById(R.id.iv_rescan);
        tv_tip = findViewById(R.id.tv_tip);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setText(getResources().getString(R.string.personal_hotline));
        // The hotline label is filled in but stays hidden, and onClick has no case for its id, so
        // a tap falls through to default.
        tv_right.setVisibility(View.GONE);
        et_centerCode = findViewById(R.id.et_code1);
        mImageViewCenterScan = findViewById(R.id.iv_rescan1);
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
                if (s.toString().trim().length() <= 0) {
                    s.toString().trim().length();
                }
            }
        });

        /*************沉浸式状态栏************************/
        setStatusHeight();

    }

    /**
     * Sizes the placeholder view to statusheight so content sits below the translucent status bar
     * set in onCreate. The cast requires the view's parent to be a LinearLayout; any other parent
     * throws ClassCastException.
     */
    private void setStatusHeight() {
        View view = findViewById(R.id.v_statusBar);
        ViewGroup.LayoutParams ll = view.getLayoutParams();
        ((LinearLayout.LayoutParams) ll).height = statusheight;
        view.setLayoutParams(ll);
    }

    private void initListener()
    {
        // All five views route to this activity's single onClick, which tells them apart by view
        // id.
        rl_left.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        mImageViewSmallScan.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        mImageViewCenterScan.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // A click that Util.isFastClick2 flags is dropped before any branch runs, so a double tap
        // on next cannot fire two request chains.
        if(Util.isFastClick2()) {
            return ;
        }
        switch (v.getId())
        {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_next:
                // Both values are trimmed, so whitespace-only input counts as empty. The IMEI is
                // checked first, so at most one toast appears per tap.
                if (et_code.getText().toString().trim().equals("")) {
                    ToastUtil.show(R.string.imei_is_not_null, 2000);
                    return;
                }
                if (et_centerCode.getText().toString().trim().equals("")) {
                    ToastUtil.show(R.string.center_code_is_not_null, 2000);
                    return;
                }
                checkSystemCompatibility(et_code.getText().toString().trim(), et_centerCode.getText().toString().trim());
                break;
            case R.id.iv_rescan:

                // Tag "0" targets the IMEI field and "1" targets the central-code field.
                // onActivityResult reads the "kind" extra of the returned intent to choose the
                // field.
                Orderauth("0");
                break;
            case R.id.iv_rescan1:
                Orderauth("1");
                break;
            default:
                break;
        }
    }

    /**
     * On API 23 and above, camera and read-storage are requested at runtime, and the scanner opens
     * only from onGranted. Below that level no runtime grant is needed, so the scan starts at
     * once.
     */
    private void Orderauth(String _id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(TempScanAndInputActivity.this)
                    .runtime()
                    .permission(Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
                            // Cancel calls executor.cancel and confirm calls executor.execute to
                            // resume the request. Both buttons also dismiss the dialog.
                            String message = "请授权该下的权限\n" + Permission.transformText(context, permissions);
                            new QMUIDialog.MessageDialogBuilder(TempScanAndInputActivity.this)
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
                                    }).show();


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
                            // A permission denied with "don't ask again" can only be changed in
                            // system settings, so only that case leads to the settings dialog.
                            if (AndPermission.hasAlwaysDeniedPermission(TempScanAndInputActivity.this, permissions)) {
                                ShowSettingDialog(permissions);
                            }
                        }
                    })
                    .start();
        } else {
            Scan(_id);
        }
    }

    /**
     * Confirm opens the app's permission settings. onComeback is empty, so coming back does not
     * retry the scan and the user must tap the icon again.
     */
    private void ShowSettingDialog(List<String> permissions) {
        String message = "请在设置中打开以下权限\n" + Permission.transformText(TempScanAndInputActivity.this, permissions);
        new QMUIDialog.MessageDialogBuilder(TempScanAndInputActivity.this)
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
                        AndPermission.with(TempScanAndInputActivity.this)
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled scan, leaves both fields untouched.
        if (requestCode == SCAN_CODE && resultCode == Activity.RESULT_OK) {
            Log.e(TAG, "onActivityResult");
            String m_scanResult = data.getStringExtra("code");
            String kind = data.getStringExtra("kind");
            // An empty code changes nothing. A kind other than "0" or "1" is also ignored.
            if (!"".equals(m_scanResult)) {
                if (kind.equals("0")) {
                    et_code.setText(m_scanResult);//一次扫描码
                } else if (kind.equals("1")){
                    et_centerCode.setText(m_scanResult);//二次扫描码
                }
            }
        }
    }

    /**
     * The kind tag is passed to DiscoveryScanActivity as an extra so the scan can be routed once
     * the result returns.
     */
    private void Scan(String kind) {
        Intent intent = new Intent(TempScanAndInputActivity.this, DiscoveryScanActivity.class);
        intent.putExtra("kind", kind);
        startActivityForResult(intent, SCAN_CODE);
    }

    /**
     * 网关兼容性检查接口
     */
    private void checkSystemCompatibility(String G4_ID, String Center_Id) {
        // Only the IMEI is sent here; Center_Id is held by the listener and used in the next call.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("imei", G4_ID);
        RequestUtils.noHttpPostString(0, AHttp.CHECK_SYS_COMABILITY, hashMap, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Util.showServerErrorIntercept(response);
                // Only an HTTP 200 body is parsed. Body status 200 moves on to check-and-bind, and
                // 500 shows a dialog with msg as its title and info as its message. Any other
                // status shows nothing.
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "checkSystemCompatibility--->result" + result);
                    CheckAblilityRes bean = AHttp.getCheckSystemCompatibilityRes(result);
                    if (bean.getStatus() == 200) {
                        checkAndBindCode(G4_ID, Center_Id);
                    } else if (bean.getStatus() == 500) {
                        showCheckSysAbilityErrorDialog(bean.getMsg(), bean.getInfo());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A transport failure is only logged; the user just sees the loader close.
                Log.e("onFailed", "onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {
                // onFinish runs after success or failure, so the loader is always dismissed.
                tipDialog.dismiss();
            }
        });
    }

    /**
     * Not cancelable, so only the confirm button closes it.
     */
    private void showCheckSysAbilityErrorDialog(String title, String info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(info)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }



    /**
     * 该根据的只吗获取绑定情况的接口
     *
     * @param G4_ID
     * @param Center_Id
     */
    private void checkAndBindCode(String G4_ID, String Center_Id) {
        // The check-and-bind call sends both codes. Its status decides whether the pair is
        // accepted, needs a rebind or is rejected.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("imei", G4_ID);
        hashMap.put("centralId", Center_Id);
        RequestUtils.noHttpPostString(0, AHttp.NET_COMPARE_CHECKANDBIND, hashMap, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Util.showServerErrorIntercept(response);
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "checkAndBindCode--->result" + result);
                    CResult bean = AHttp.getUpdateRoomDevice(result);
                    // Defaults to "" when the result has no center object. In that case the rebind
                    // dialog reads just "IMEI：" with nothing after it.
                    String center_id = "";
                    if (bean.get_center() != null) {
                        center_id = bean.get_center().getG4_Id();
                    }
                    // 200 opens the device list for the entered IMEI. IMEI_ERROR1 offers a rebind,
                    // IMEI_ERROR2 shows the bound-error dialog, and every other status shows msg
                    // as a toast.
                    if (bean.getStatus() == 200) {
                        Intent intent = new Intent(TempScanAndInputActivity.this, TempDiscoveryDevListActivity.class);
                        intent.putExtra("g4_id", G4_ID);
                        startActivity(intent);
                    } else if (bean.getStatus() == CONSTANT.IMEI_ERROR1) {
                        // Argument order matters: the entered IMEI and central code are used for
                        // the rebind request, and the third value, the IMEI read from the server's
                        // center record, is only displayed.
                        updateImeiDialog(G4_ID,Center_Id, center_id);
                    } else if (bean.getStatus() == CONSTANT.IMEI_ERROR2) {
                        showImeiError(bean.getMsg());
                    } else if (bean.getStatus() == CONSTANT.IMEI_ERROR3) {
                        ToastUtil.show(bean.getMsg());
                    } else {
                        ToastUtil.show(bean.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e("onFailed", "onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        });
    }


    private void showImeiError(String msg) {
        // If the error dialog is already on screen, the new message is dropped rather than opening
        // a second copy.
        if (dialogImeiBinded != null && dialogImeiBinded.isShowing()) {
            return;
        }
        // The window is centred and its width is set to 90% of the screen width, truncated to int.
        // For example, a 1080 px screen gives 972 px.
        dialogImeiBinded = new Dialog(TempScanAndInputActivity.this, R.style.BottomDialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(TempScanAndInputActivity.this).inflate(R.layout.dialog_mcu_bind_error1, null);
        TextView sure = inflate.findViewById(R.id.tv_dialog_sure);
        TextView content = inflate.findViewById(R.id.tv_dialog_name);
        content.setText(msg);
        //将布局设置给Dialog
        dialogImeiBinded.setContentView(inflate);
        //获取Dialog所在的窗体
        Window dialogWindow = dialogImeiBinded.getWindow();
        //设置Dialog在窗体中间弹出
        dialogWindow.setGravity(Gravity.CENTER);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置窗口宽度为屏幕宽度的90%
        lp.width = (int) (QMUIDisplayHelper.getScreenWidth(TempScanAndInputActivity.this) * 0.9);
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        dialogImeiBinded.show();//显示对话框

        //退出
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogImeiBinded.dismiss();
            }
        });
        // Set after show; from then on, back presses and outside taps do not close it, only the
        // sure button does.
        dialogImeiBinded.setCancelable(false);
    }



    //更新网关二次弹窗
    private void updateImeiDialog(String _imei, String _centerId,String imei) {

        // Returns early if a rebind dialog is already up, so repeated responses reuse the visible
        // one.
        if (dialogImeiUpdate != null && dialogImeiUpdate.isShowing()) {
            return;
        }
        dialogImeiUpdate = new Dialog(TempScanAndInputActivity.this, R.style.BottomDialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(TempScanAndInputActivity.this).inflate(R.layout.dialog_update_imei, null);
        TextView tvContent = inflate.findViewById(R.id.tv_imei);
        // Shows the IMEI from the server's center record, not the one the user entered.
        tvContent.setText("IMEI：" + imei);
        TextView yes = inflate.findViewById(R.id.yes);
        TextView no = inflate.findViewById(R.id.no);
        //将布局设置给Dialog
        dialogImeiUpdate.setContentView(inflate);
        //获取Dialog所在的窗体
        Window dialogWindow = dialogImeiUpdate.getWindow();
        //设置Dialog在窗体中间弹出
        dialogWindow.setGravity(Gravity.CENTER);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置窗口宽度为屏幕宽度的90%
        lp.width = (int) (QMUIDisplayHelper.getScreenWidth(TempScanAndInputActivity.this) * 0.9);
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        dialogImeiUpdate.show();//显示对话框

        // The dialog stays open while the request runs. It closes on status 200 or IMEI_ERROR2; on
        // 500 it stays open behind a toast so the user can tap yes again.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateAndBindCode(_imei, _centerId);
            }
        });
        // Declining only closes the dialog; no request is sent and the entered codes stay in their
        // fields.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogImeiUpdate.dismiss();
            }
        });
        dialogImeiUpdate.setCancelable(false);
    }

    /**
     * Uses noHttpNewPostString with an OnBaseResponseListener that wraps an
     * HttpInterceptorListener. Its Response is raw, which is why the body is cast to String.
     */
    private void updateAndBindCode(String newG4Id, String centerId) {

        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("imei", newG4Id);
        hashMap.put("centralId", centerId);
        RequestUtils.noHttpNewPostString(0, AHttp.NET_COMPARE_UPDATEANDBIND, hashMap, new OnBaseResponseListener<String>(TempScanAndInputActivity.this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response response) {
                Util.showServerErrorIntercept(response);
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    Log.e(TAG, "updateAndBindCode--->result" + result);
                    CResult bean = AHttp.getCommonRes(result);
                    // On success the rebind dialog is closed first, then the device list opens
                    // with newG4Id, the IMEI the user entered.
                    if (bean.getStatus() == 200) {
                        dialogImeiUpdate.dismiss();
                        Intent intent = new Intent(TempScanAndInputActivity.this, TempDiscoveryDevListActivity.class);
                        intent.putExtra("g4_id", newG4Id);
                        startActivity(intent);
                    } else if (bean.getStatus() == 500) {
                        ToastUtil.show(bean.getMsg());
                    } else if (bean.getStatus() == CONSTANT.IMEI_ERROR2) {
                        dialogImeiUpdate.dismiss();
                        showImeiError(bean.getMsg());
                    }
                }
            }

            // Empty, so after a transport failure the rebind dialog stays open and only the loader
            // is closed in onFinish.
            @Override
            public void onFailed(int what, Response response) {

            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        }));
    }
}
