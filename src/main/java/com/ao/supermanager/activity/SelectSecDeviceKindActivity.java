/*
 * Fetches the secondary product types for the device type passed in the intent and sends the
 * chosen type into a network-setup screen. onCreate reads the DeviceTypeDetail extra and starts
 * the list request. It then builds the RecyclerView and adapter over the shared `lists`, which the
 * response callback fills. A tap writes the item's Product_Sec_Type into the shared
 * deviceTypeDetail and opens InputWifiActivity_V2 for a non-empty type with Link_Type 0. Any other
 * tap goes through a Bluetooth-enabled check, then a location permission check on Android 6.0+,
 * then BleInputWifiActivity. A "KILL_SELECT_DEVICE_KIND" event closes the screen.
 */
package com.ao.supermanager.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.InputWifiActivity_V2;
import com.ao.supermanager.adapter.SelectSecDeviceKindAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.SecDeviceTypeDetail;
import com.ao.supermanager.bean.SecDeviceTypeRes;
import com.ao.supermanager.blenetlink.BleInputWifiActivity;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.SpaceItemDecoration;
import com.ao.supermanager.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectSecDeviceKindActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_left;
    private ImageView iv_back;
    private TextView tv_title;
    private View v_statusBar;
    private TextView tv_right;
    RecyclerView mRecyclerView;
    /**
     * Backing list shared with the adapter: the response callback appends to it, and item clicks
     * read it by position, so row positions and list indexes match.
     */
    List<SecDeviceTypeDetail> lists;
    private SelectSecDeviceKindAdapter adapter;
    /**
     * Taken from the intent extra; a click updates it with the chosen sub-type, and it is then
     * forwarded unchanged to whichever next screen opens.
     */
    DeviceTypeDetail deviceTypeDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sec_device_kind);
        QMUIStatusBarHelper.translucent(this);
        // Registration is needed for onEvent to receive the close event; onDestroy removes it.
        EventBus.getDefault().register(this);
        // Must run before selectSecProductType, because the request reads Product_Type from
        // deviceTypeDetail.
        initData();
        initView();
        initListener();

        // The adapter is built from this same instance, so the response's addAll followed by
        // notifyDataSetChanged shows the new rows.
        lists = new ArrayList<>();
        //获取子设备列表
        selectSecProductType();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置RecyclerView 布局
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new SelectSecDeviceKindAdapter(R.layout.activity_sec_kind_item_layout, lists);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        // Guards against stacking a second spacing decoration; 15 dp becomes pixels through dp2px,
        // e.g. 45 px on a density-3 screen.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            int dChild = QMUIDisplayHelper.dp2px(this, 15);
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(dChild, 1));
        }

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Set before branching so both the Wi-Fi path and the Bluetooth path receive the
                // chosen sub-type.
                deviceTypeDetail.setProduct_Sec_Type(lists.get(position).getProduct_Sec_Type());
                // For example, a type "A1" with Link_Type 0 opens the Wi-Fi input screen, while an
                // empty type or any non-zero Link_Type falls to the Bluetooth check.
                if (!lists.get(position).getProduct_Sec_Type().equals("") && lists.get(position).getLink_Type() == 0) {
                    Intent intent = new Intent(SelectSecDeviceKindActivity.this, InputWifiActivity_V2.class);
                    intent.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, deviceTypeDetail);
                    startActivity(intent);
                } else {
                    checkBleAbility(deviceTypeDetail);
                }
            }
        });
    }


    /**
     * 查询子类型设备列表
     */
    private void selectSecProductType() {
        Map<String, Object> map = new HashMap<>();
        map.put("Product_Type", deviceTypeDetail.getProduct_Type());
        // Request code 0; the body carries only Product_Type.
        RequestUtils.noHttpPostString(0, AHttp.GET_SEC_PRODUCT_LIST, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // Skips showing the loading dialog when the activity is already closing.
                if (!isFinishing()) {
                    tipDialog.show();
                }
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Only HTTP 200 is parsed; any other code leaves the list unchanged.
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "========selectSecProductType========" + result);
                    SecDeviceTypeRes res = AHttp.getSecDeviceTypeList(result);
                    if (res.getStatus() == 200) {
                        // Appends rather than replaces, so the list only holds one result set
                        // because this runs once per onCreate.
                        lists.addAll(res.getLists());
                        adapter.notifyDataSetChanged();
                    } else if (res.getStatus() == 500) {

                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Any request failure only shows a network-error toast for 3000 ms; the list stays
                // empty.
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                // onFinish runs after both success and failure, so the dialog opened in onStart is
                // closed either way.
                if (!isFinishing()) {
                    tipDialog.dismiss();
                }
            }
        });
    }

    private void initData() {
        if (getIntent() != null) {
            deviceTypeDetail = (DeviceTypeDetail) getIntent().getSerializableExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY);
        }
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        v_statusBar = findViewById(R.id.v_statusBar);
        tv_title.setText("选择配网设备");
        rl_left = findViewById(R.id.rl_left);
        mRecyclerView = findViewById(R.id.rv);

        tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);

        setStatusHeight();
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN, priority = 200)
    public void onEvent(EventBusCarrier eventBusCarrier) {
        // Other event types are ignored; this lets a later setup screen close this one.
        if (eventBusCarrier.getEventType().equals("KILL_SELECT_DEVICE_KIND")) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置状态栏
     */
    private void setStatusHeight() {
        // Sizes the spacer to the inherited statusheight; the cast requires the spacer's parent to
        // be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        layoutParams.height = statusheight;
        v_statusBar.setLayoutParams(layoutParams);
    }

    private void checkBleAbility(DeviceTypeDetail deviceTypeDetail) {
        // When Bluetooth is off, the system enable prompt is shown and the flow resumes in
        // onActivityResult under REQUEST_ENABLE_BT.
        if (!BleManager.getInstance().isBlueEnable()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, CONSTANT.REQUEST_ENABLE_BT);
            ToastUtil.show("请打开蓝牙！");
        } else {
            checkBleLocationPermissions(deviceTypeDetail);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer continues to the permission step; the field deviceTypeDetail
        // already holds the clicked sub-type.
        if (requestCode == CONSTANT.REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                checkBleLocationPermissions(deviceTypeDetail);
            }
        }
    }

    private void checkBleLocationPermissions(DeviceTypeDetail deviceTypeDetail) {
        // Runtime permissions exist only from API 23; older versions grant them at install, so the
        // flow goes straight on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this)
                    .runtime()
                    .permission(Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                            // Cancel aborts the pending request; confirm resumes it through the
                            // executor.
                            String text = "请授权该下的权限\n" + Permission.transformText(context, data);
                            new QMUIDialog.MessageDialogBuilder(SelectSecDeviceKindActivity.this)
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
                                    }).show();
                        }
                    }).onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    //定位权限已授权,配网
                    goMcuOnlyBleWiFi(deviceTypeDetail);
                }
            }).onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    ToastUtil.show("没有授予定位权限，该功能无法使用", 2000);
                    // The settings dialog is offered only for permissions denied with "don't ask
                    // again", since a normal request can no longer show them.
                    if (AndPermission.hasAlwaysDeniedPermission(SelectSecDeviceKindActivity.this, permissions)) {
                        ShowSettingDialog(permissions);
                    }

                }
            }).start();

        } else {
            goMcuOnlyBleWiFi(deviceTypeDetail);
        }
    }

    /**
     * Confirm opens the app's settings page; the empty onComeback means the flow does not resume
     * on return, so the user must tap the item again.
     */
    private void ShowSettingDialog(List<String> permissions) {
        String text = "请在设置中打开以下权限\n" + Permission.transformText(this, permissions);
        new QMUIDialog.MessageDialogBuilder(SelectSecDeviceKindActivity.this)
                .setTitle("提示").setMessage(text)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        AndPermission.with(SelectSecDeviceKindActivity.this)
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

    private void goMcuOnlyBleWiFi(DeviceTypeDetail deviceTypeDetail) {
        // Stores OTHER_PRD as the BLE MCU page choice; centerLinkCompleteActivity reads this value
        // back to pick its device label.
        SpUtils.setBleMcuPage(this, CONSTANT.OTHER_PRD);
        Intent intent = new Intent(this, BleInputWifiActivity.class);
        intent.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, deviceTypeDetail);
        startActivity(intent);
    }
}
