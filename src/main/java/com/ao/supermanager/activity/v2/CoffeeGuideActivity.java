/*
 * Shows a connection guide for a device and leads to a code scanner. onCreate reads the selected
 * DeviceTypeDetail, Wi-Fi name and password from the launching Intent. It then fills the image and
 * text from a connect tip of either the device itself or its chosen secondary type. The next
 * button proceeds only when the checkbox is ticked: it shows a camera-use notice, requests
 * location and camera permissions through AndPermission, and on grant opens HuaWeiScanActivity and
 * closes this screen. Two request methods can instead fill the same image and text from a server
 * response for the main or secondary product type.
 */
package com.ao.supermanager.activity.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.base.MyApplication;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.bean.OneTypeProductRes;
import com.ao.supermanager.bean.SecDeviceTypeDetail;
import com.ao.supermanager.bean.v2.LinkTip;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.scan.HuaWeiScanActivity;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.bumptech.glide.Glide;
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

public class CoffeeGuideActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_left;
    private TextView mTextViewTitle;
    private Button btn_next;
    /**
     * wifi_ssid and password start as empty strings, but initData overwrites them with the Intent
     * extras, which are null when those extras are absent.
     */
    private String wifi_ssid = "";
    private String password = "";
    /**
     * Set from the Intent extra "deviceTypeDetail" in initData; onCreate, both request methods and
     * the permission flow all read it, so initData must run before any of them.
     */
    DeviceTypeDetail deviceTypeDetail;
    private ImageView iv_pruduct;
    private TextView tv_product_detail;
    private LinearLayout ll_content;
    private CheckBox cb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coffee_guide);
        QMUIStatusBarHelper.translucent(this);
        // Order matters: initData supplies deviceTypeDetail for the check below, and initView must
        // bind the views before initListener attaches click handlers to them.
        initData();
        initView();
        initListener();
        // An Is_Secondary of 0 takes the tip list from the device itself; any other value takes it
        // from the secondary type at getSecoundSelectedPosition.
        if (deviceTypeDetail.getIs_Secondary() == 0) {
            LinkTip linkTip = Util.getLinkTip(0, deviceTypeDetail.getConnectTipList());
            // When Util.getLinkTip returns null for this list, the image and text keep their
            // layout defaults.
            if (linkTip != null) {
                Glide.with(this).load(linkTip.getPicUrl()).into(iv_pruduct);
                // The content stores line breaks as the two characters backslash and n; replacing
                // them with a real newline makes the TextView break lines, so "Step 1\nStep 2"
                // shows on two lines.
                tv_product_detail.setText(linkTip.getmContent().replace("\\n", "\n"));
            }
        } else {
            int secPosition = deviceTypeDetail.getSecoundSelectedPosition();
            // List.get needs the stored position to lie within the secondary list; an out-of-range
            // value throws here during onCreate.
            SecDeviceTypeDetail deviceTypeDetails = deviceTypeDetail.getSecDeviceTypeDetails().get(secPosition);
            LinkTip linkTip = Util.getLinkTip(0, deviceTypeDetails.getConnectTipList());
            if (linkTip != null) {
                Glide.with(this).load(linkTip.getPicUrl()).into(iv_pruduct);
                tv_product_detail.setText(linkTip.getmContent().replace("\\n", "\n"));
            }
        }
    }

    private void initView() {
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        mTextViewTitle = (TextView) findViewById(R.id.tv_title);
        btn_next = (Button) findViewById(R.id.btn_next);
        mTextViewTitle.setText(getResources().getString(R.string.device_connecting));
        iv_pruduct = (ImageView) findViewById(R.id.iv_pruduct);
        tv_product_detail = (TextView) findViewById(R.id.tv_product_detail);
        cb = (CheckBox) findViewById(R.id.cb);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        setStatusHeight();
    }

    /**
     * Hides the right-hand title bar text and sets the placeholder view's height to statusheight
     * from BaseActivity, so content sits below the translucent status bar set in onCreate; the
     * cast needs v_statusBar's parent to be a LinearLayout.
     */
    private void setStatusHeight() {
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        View v_statusBar = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        layoutParams.height = statusheight;
        v_statusBar.setLayoutParams(layoutParams);
    }

    private void initData() {
        // The null check guards only the Intent itself; each extra that is missing is read as
        // null.
        if (getIntent() != null) {
            deviceTypeDetail = (DeviceTypeDetail) getIntent().getSerializableExtra("deviceTypeDetail");
            wifi_ssid = getIntent().getStringExtra("ssid");
            password = getIntent().getStringExtra("pwd");
        }
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        ll_content.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Three click targets share this handler: the next button, the back area and the content
        // row.
        switch (v.getId()) {
            case R.id.btn_next:
                // The checkbox works as a confirmation gate; when it is unticked, only a toast is
                // shown for 2000 ms.
                if (cb.isChecked()) {
                    // The notice dialog comes before the system permission prompt; only its
                    // confirm action goes on to checkCameraPermissions, and cancel just closes it.
                    new QMUIDialog.MessageDialogBuilder(this)
                            .setTitle(getResources().getString(R.string.auth_tip))
                            .setMessage("摄像头权限获取说明：仅用于帮助智能设备更好的绑定")
                            .addAction("取消", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            })
                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    checkCameraPermissions(deviceTypeDetail);
                                }
                            })
                            .show();
                } else {
                    ToastUtil.show(R.string.please_cir_checkbox, 2000);
                }
                break;
            case R.id.rl_left:
                finish();
                break;
            case R.id.ll_content:
                // Tapping anywhere in ll_content toggles the checkbox, so the whole row acts as
                // its label.
                cb.setChecked(!cb.isChecked());
                break;
        }
    }

    /**
     * Posts Product_Type to AHttp.getOneTypeProduct and updates the screen only when both the HTTP
     * code and the parsed Status are 200: it loads Product_Img with an error-guide placeholder and
     * replaces the guide text with Connect_Info when that is non-empty. Other results leave the
     * screen unchanged, and failures are only logged.
     */
    private void getOneProductType() {
        Map<String, Object> param = new HashMap<>();
        param.put("Product_Type", deviceTypeDetail.getProduct_Type());
        RequestUtils.noHttpPostString(0, AHttp.getOneTypeProduct, param, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "========getOneProductType========" + result);
                    OneTypeProductRes oneTypeProductDetail = AHttp.getOneTypeProductDetail(result);
                    if (oneTypeProductDetail.getStatus() == 200) {
                        // Glide is bound to the application context rather than this activity, so
                        // the load is not tied to this screen's lifecycle.
                        Glide.with(MyApplication.getContext())
                                .load(oneTypeProductDetail.getProduct_Img())
                                .placeholder(R.mipmap.xia_link_guide_error)
                                .into(iv_pruduct);
                        // A null or empty Connect_Info keeps whatever text is already shown, such
                        // as the tip set in onCreate.
                        if (oneTypeProductDetail.getConnect_Info() != null
                                && !"".equals(oneTypeProductDetail.getConnect_Info())) {
                            tv_product_detail.setText(oneTypeProductDetail.getConnect_Info().replace("\\n", "\n"));
                        }
                    } else {
                    }
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e("onFailed", "onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Works like getOneProductType, but also sends Product_Sec_Type to the secondary-type endpoint
     * and parses with getSecOneTypeProductDetail; the display rules are the same.
     */
    private void getSecOneProductType() {
        Map<String, Object> param = new HashMap<>();
        param.put("Product_Type", deviceTypeDetail.getProduct_Type());
        param.put("Product_Sec_Type", deviceTypeDetail.getProduct_Sec_Type());
        RequestUtils.noHttpPostString(0, AHttp.GET_SEC_PRODUCT_ONE_TYPE, param, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "========getSecOneProductType========" + result);
                    OneTypeProductRes oneTypeProductDetail = AHttp.getSecOneTypeProductDetail(result);
                    if (oneTypeProductDetail.getStatus() == 200) {
                        Glide.with(MyApplication.getContext())
                                .load(oneTypeProductDetail.getProduct_Img())
                                .placeholder(R.mipmap.xia_link_guide_error)
                                .into(iv_pruduct);
                        if (oneTypeProductDetail.getConnect_Info() != null
                                && !"".equals(oneTypeProductDetail.getConnect_Info())) {
                            tv_product_detail.setText(oneTypeProductDetail.getConnect_Info().replace("\\n", "\n"));
                        }
                    } else {
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e("onFailed", "onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * On API 23 and above, asks at runtime for coarse location, fine location and camera together;
     * below that, these are granted at install, so it goes straight to the scan screen.
     */
    private void checkCameraPermissions(DeviceTypeDetail deviceTypeDetail) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //如果 API level 是大于等于 23(Android 6.0) 时
            AndPermission.with(this)
                    .runtime()
                    .permission(Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION, Permission.CAMERA)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
                            String message = "请授权该下的权限\n" + Permission.transformText(context, permissions);
                            new QMUIDialog.MessageDialogBuilder(CoffeeGuideActivity.this)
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
                            //赋予了权限时
                            goScanCoffeeCode(deviceTypeDetail);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            //没有赋予权限时
                            ToastUtil.show("没有授予定位权限，该功能无法使用", 2000);

                            // A toast appears on every denial; the settings dialog is added only
                            // when at least one permission was denied permanently, since the
                            // system will no longer prompt for it.
                            if (AndPermission.hasAlwaysDeniedPermission(CoffeeGuideActivity.this, permissions)) {
                                ShowSettingDialog(permissions);
                            }
                        }
                    })
                    .start();
        } else {
            goScanCoffeeCode(deviceTypeDetail);
        }
    }

    private void goScanCoffeeCode(DeviceTypeDetail detail) {
        // Passes the device detail under CONSTANT.PRO_DETAIL_ENTITY_KEY and a "kind" extra to the
        // scan screen; finish then removes this guide from the back stack, so Back from the
        // scanner skips it.
        Intent intent = new Intent(CoffeeGuideActivity.this, HuaWeiScanActivity.class);
        intent.putExtra("kind", "4");
        intent.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY,detail);
        startActivity(intent);
        finish();
    }

    /**
     * Offers to open the app's system settings page for permissions that were denied permanently;
     * the comeback action is empty, so returning from settings does not retry the request and the
     * user must press next again.
     */
    private void ShowSettingDialog(List<String> permissions) {
        String message = "请在设置中打开以下权限\n" + Permission.transformText(CoffeeGuideActivity.this, permissions);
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
                        AndPermission.with(CoffeeGuideActivity.this)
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
}
