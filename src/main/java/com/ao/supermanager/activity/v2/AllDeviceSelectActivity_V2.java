/*
 * Shows a two-level picker of device types and sends the chosen type to a network-setup screen. On
 * create it sets up the BLE singleton, binds two RecyclerViews to leftDataList and rightDataList,
 * and loads the type list from the server into the left list. Tapping a left item either fills the
 * right list with its sub-types or routes at once through goToWiFiPage. Tapping a right item
 * routes using the static tempDeviceTypeDetail that the last left tap stored. Each route passes
 * through explanation dialogs and runtime permission checks; the BLE route may also ask to enable
 * Bluetooth, and the result of that request re-enters checkBleAbility.
 */
package com.ao.supermanager.activity.v2;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.adapter.v2.AllDeviceSelectLeftAdapter;
import com.ao.supermanager.adapter.v2.AllDeviceSelectRightAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.base.MyApplication;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.bean.DeviceTypeRes;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.SecDeviceTypeDetail;
import com.ao.supermanager.blenetlink.BleInputWifiActivity;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.DistributionNetUtils;
import com.ao.supermanager.utils.LogUtil;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.ao.supermanager.utils.UuidUtils;
import com.ao.supermanager.view.ReplaceViewHelper;
import com.ao.supermanager.ys.YsDevGuideActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.Setting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Clicks on the back area and the title bar's right button come through onClick. List item clicks
 * are handled by the listeners set in the two adapter init methods.
 */
public class AllDeviceSelectActivity_V2 extends BaseActivity implements View.OnClickListener {


    private RelativeLayout rl_left;
    private RecyclerView rv_left;
    private RecyclerView rv_right;
    /**
     * Each adapter wraps its list object directly, so the lists are changed in place with clear
     * and addAll and then notified; assigning a new list to these fields would leave the adapters
     * showing the old object.
     */
    AllDeviceSelectLeftAdapter  selectLeftAdapter;
    AllDeviceSelectRightAdapter selectRightAdapter;

    List<DeviceTypeDetail>    leftDataList  = new ArrayList<>();
    List<SecDeviceTypeDetail> rightDataList = new ArrayList<>();

    /**
     * Static, so it is shared by every instance and outlives finish. Each left tap sets it, and
     * the right-item listener and onActivityResult read it. A right tap writes its sub-type and
     * position into this object, which is the same object held in leftDataList, so those values
     * stay on the left item across later taps.
     */
    static DeviceTypeDetail tempDeviceTypeDetail;

    private TextView mTextViewTitle;


    ConstraintLayout cl_root;
    View             no_net_work_layout;
    /**
     * Used by setEmptyView to put the no-network layout in place of cl_root.
     */
    ReplaceViewHelper mReplaceViewHelper = new ReplaceViewHelper(this);




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_device_select);
        // Registers before the views are built so that a KILL_SELECT_DEVICE_KIND event can close
        // this screen while it is still loading.
        EventBus.getDefault().register(this);
        initView();
        initListener();

        initBleApplication();

        // Both adapters must exist before selectProductType runs, because its success callback
        // notifies selectLeftAdapter and item taps notify selectRightAdapter.
        initLeftRecycleViewAdapter();
        initRightRecycleViewAdapter();

        selectProductType();

    }

    private void initView() {
        rl_left = findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.device_bind));
        mTextViewTitle.setTextColor(getResources().getColor(R.color.xia_black));

        rv_left = findViewById(R.id.rv_left);
        rv_right = findViewById(R.id.rv_right);

        cl_root = findViewById(R.id.cl_root);
        no_net_work_layout = View.inflate(this, R.layout.no_net_work_layout, null);


        // Besides sizing the status-bar spacer, this hides the title bar's right button.
        setStatusHeight();
    }



    /**
     * Priority 200 puts this subscriber ahead of lower-priority subscribers on the same thread
     * mode. MAIN delivery lets finish run on the UI thread.
     */
    @Subscribe(priority = 200, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusCarrier carrier) {
        // Any other event type is ignored.
        if (carrier.getEventType().equals("KILL_SELECT_DEVICE_KIND")) {
            finish();
        }
    }


    private void initListener() {
        rl_left.setOnClickListener(this);
    }

    private void setStatusHeight() {
        TextView tv_right =  findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        tv_right.setOnClickListener(this);
        View view_v = findViewById(R.id.v_statusBar);
        // The cast only works while v_statusBar sits inside a LinearLayout; any other parent
        // throws ClassCastException. statusheight comes from BaseActivity.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view_v.getLayoutParams();
        lp.height = statusheight;
        view_v.setLayoutParams(lp);
    }

    private void initLeftRecycleViewAdapter() {
        //2.创建adapter

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);//设置为垂直布局，这也是默认的

        selectLeftAdapter = new AllDeviceSelectLeftAdapter(R.layout.select_device_left_list_item, leftDataList);
        rv_left.setLayoutManager(layoutManager);
        rv_left.setAdapter(selectLeftAdapter);

        selectLeftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Clears every flag before setting one, so at most one left item is shown as
                // selected.
                for (DeviceTypeDetail detail : leftDataList) {
                    detail.setSelected(false);
                }

                leftDataList.get(position).setSelected(true);
                adapter.notifyDataSetChanged();

                tempDeviceTypeDetail = leftDataList.get(position);

                // Stores the product type through SpUtils on every tap, including taps that go on
                // to another screen straight away.
                SpUtils.setSelectDeviceType(AllDeviceSelectActivity_V2.this,leftDataList.get(position).getProduct_Type());

                // Example: an item with three sub-types shows three rows on the right and waits
                // for a second tap. An item with none clears the right list, so sub-types left
                // over from an earlier item can't be tapped, and then routes by its own type.
                if(leftDataList.get(position).getSecDeviceTypeDetails().size()>0){
                    rightDataList.clear();
                    rightDataList.addAll(leftDataList.get(position).getSecDeviceTypeDetails());
                    selectRightAdapter.notifyDataSetChanged();
                }else{
                    rightDataList.clear();
                    selectRightAdapter.notifyDataSetChanged();
                    goToWiFiPage(leftDataList.get(position));
                }


            }
        });

    }

    private void initRightRecycleViewAdapter() {
        //2.创建adapter

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);//设置为垂直布局，这也是默认的

        selectRightAdapter = new AllDeviceSelectRightAdapter(R.layout.select_device_right_list_item, rightDataList);
        rv_right.setLayoutManager(layoutManager);
        rv_right.setAdapter(selectRightAdapter);

        selectRightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


                // The chosen sub-type and its row position are written into the parent detail
                // before routing, so the next screen receives them inside the same
                // DeviceTypeDetail.
                tempDeviceTypeDetail.setProduct_Sec_Type(rightDataList.get(position).getProduct_Sec_Type());
                tempDeviceTypeDetail.setSecoundSelectedPosition(position);

                // Checks run in this order. A sub-type with a non-empty Product_Sec_Type and
                // Link_Type 0 takes the location dialog to InputWifiActivity_V2, whatever the
                // parent type. Otherwise a parent of type "76" opens CoffeeGuideActivity, and
                // every other case takes the Bluetooth path.
                if(!rightDataList.get(position).getProduct_Sec_Type().equals("")&&rightDataList.get(position).getLink_Type()==0){
                    open5080ModuleAuthDialog(tempDeviceTypeDetail);
                }else if(tempDeviceTypeDetail.getProduct_Type().equals("76")){
                    goScanGuideCoffee(tempDeviceTypeDetail);
                }
                else{
                    checkBleAbility(tempDeviceTypeDetail);
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Drops repeated taps that Util.isFastClick2 counts as too fast.
        if (Util.isFastClick2()) {
            return;
        }


        // Only the back area acts. tv_right has this listener too but is hidden and has no branch
        // here.
        if (R.id.rl_left == v.getId()) {
            finish();
        }


    }

    /**
     * 获取产品类型列表
     */
    private void selectProductType() {

        // The request carries an empty parameter map.
        HashMap<String, Object> map = new HashMap<>();

        // Request id 0 is the what value handed to each callback below.
        RequestUtils.noHttpNewPostString(0, AHttp.getProductTypeList, map, new OnBaseResponseListener<>(this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
                // The isFinishing check keeps the progress dialog from being shown or dismissed on
                // a window that is closing, which can fail.
                if (!isFinishing()) tipDialog.show();

            }


            @Override
            public void onSucceed(int what, Response response) {

                String result = (String) response.get();
                LogUtil.e(TAG, "selectProductType result:"+result);
                DeviceTypeRes respDeviceTypeRes = AHttp.getDeviceTypeList(result);
                // Only status 200 with a non-null list replaces the left list. A null list keeps
                // the old rows, and any other status shows a toast with the code and leaves the
                // list as it was.
                if (respDeviceTypeRes.getStatus()==200){
                    if(respDeviceTypeRes.getLists()!=null){
                        leftDataList.clear();
                        leftDataList.addAll(respDeviceTypeRes.getLists());
                        selectLeftAdapter.notifyDataSetChanged();
                    }
                }else{
                    ToastUtil.show("获取产品类型失败：" + respDeviceTypeRes.getStatus());
                }


            }

            @Override
            public void onFinish(int what) {
                if (!isFinishing()) tipDialog.dismiss();

            }

            @Override
            public void onFailed(int what, Response response) {

            }
        }));
    }

    private void initBleApplication() {
        // The singleton is initialised with the application context, so it does not hold a
        // reference to this activity.
        BleManager.getInstance().init((Application) MyApplication.getContext());

        UUID[] serviceUuids = new UUID[1];
        // The 16-bit short UUID is widened to the full 128-bit form that UUID.fromString needs.
        serviceUuids[0] = UUID.fromString(UuidUtils.uuid16To128("0922"));
        Log.e("---------","serviceUuids="+serviceUuids[0]);
        // These settings are global to the BleManager singleton and stay in force for later BLE
        // screens: one reconnect after 5000 ms, writes split into 20-byte packets, a 10000 ms
        // connect timeout and a 5000 ms timeout per operation.
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setSplitWriteNum(20)
                .setConnectOverTime(10000)
                .setOperateTimeout(5000);

        // Scans report only devices that advertise the one service UUID above, and stop after
        // 10000 ms.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setServiceUuids(serviceUuids)      // 只扫描指定的服务的设备，可选
                .setAutoConnect(false)       // 连接时的autoConnect参数，可选，默认false
                .setScanTimeOut(10000)              // 扫描超时时间，可选，默认10秒
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);

    }



    /**
     * Asks for coarse and fine location. A grant opens BleInputWifiActivity through
     * goMcuOnlyBleWiFi; a denial shows a toast and, if the denial is permanent, the settings
     * dialog.
     */
    private void checkBleLocationPermissions(DeviceTypeDetail tempDeviceTypeDetail1) {

        // Below API 23 runtime permissions do not exist, so the next step runs straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this)
                    .runtime()
                    .permission(
                            Permission.ACCESS_COARSE_LOCATION,
                            Permission.ACCESS_FINE_LOCATION)
                    .rationale((Rationale<List<String>>) (context, permissions, executor) -> {
                        // The rationale dialog lists the permissions in readable text. Cancel ends
                        // the request, which then leads to onDenied, while confirm asks the system
                        // again.
                        String str_per = "请授权该下的权限\n" + Permission.transformText(context, permissions);
                        new QMUIDialog.MessageDialogBuilder(this)
                                .setTitle("提示")
                                .setMessage(str_per)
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
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {

                            goMcuOnlyBleWiFi(tempDeviceTypeDetail1);//mcu


                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            ToastUtil.show("没有授予定位权限，该功能无法使用", 2000);

                            // A permanent denial can no longer be asked for in a system prompt, so
                            // the user is sent toward the app settings instead.
                            if (AndPermission.hasAlwaysDeniedPermission(AllDeviceSelectActivity_V2.this, permissions)) {
                                ShowSettingDialog(permissions);
                            }

                        }
                    })
                    .start();

        } else {
            goMcuOnlyBleWiFi(tempDeviceTypeDetail1);//mcu
        }


    }

    /**
     * Works like checkBleLocationPermissions but also asks for the camera, and a grant opens
     * YsDevGuideActivity.
     */
    private void checkLocationAndCameraPermissions(DeviceTypeDetail deviceBean) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this)
                    .runtime()
                    .permission(
                            Permission.ACCESS_COARSE_LOCATION,
                            Permission.ACCESS_FINE_LOCATION,
                            Permission.CAMERA
                    )
                    .rationale((Rationale<List<String>>) (context, permissions, executor) -> {
                        String str_per = "请授权该下的权限\n" + Permission.transformText(context, permissions);
                        new QMUIDialog.MessageDialogBuilder(this)
                                .setTitle("提示")
                                .setMessage(str_per)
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
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {

                            goScanSmartDoor(deviceBean);//萤石云

                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            ToastUtil.show("没有授予定位权限，该功能无法使用", 2000);

                            if (AndPermission.hasAlwaysDeniedPermission(AllDeviceSelectActivity_V2.this, permissions)) {
                                ShowSettingDialog(permissions);
                            }

                        }
                    })
                    .start();

        } else {
            goScanSmartDoor(deviceBean);//萤石云
        }


    }


    private void goToBleLink(DeviceTypeDetail tempDeviceTypeDetail1) {

        Intent intent = new Intent(AllDeviceSelectActivity_V2.this, BleInputWifiActivity.class);
        intent.putExtra("deviceTypeDetail", tempDeviceTypeDetail1);
        startActivity(intent);

        SpUtils.setBleMcuPage(this,CONSTANT.OTHER_PRD);

    }

    private void goToSoftApLink(DeviceTypeDetail tempDeviceTypeDetail1) {

        Intent intent_enter_wifi = new Intent(AllDeviceSelectActivity_V2.this,SingleProSoftApWiFiInputActivity.class);
        intent_enter_wifi.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, tempDeviceTypeDetail1);
        intent_enter_wifi.putExtra("pwd","");
        intent_enter_wifi.putExtra("ssid","");
        startActivity(intent_enter_wifi);

        SpUtils.setBleMcuPage(this,CONSTANT.OTHER_PRD);

    }

    /**
     * Cancel only closes the dialog. Confirm opens this app's system settings page through
     * AndPermission.
     */
    private void ShowSettingDialog(List<String> permissions) {
        String str_per = "请在设置中打开以下权限\n" + Permission.transformText(this, permissions);
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage(str_per)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        AndPermission.with(AllDeviceSelectActivity_V2.this)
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
     * Passes the detail under the literal key "deviceTypeDetail" rather than
     * PRO_DETAIL_ENTITY_KEY, so BleInputWifiActivity has to read that key. It then records
     * CONSTANT.OTHER_PRD through SpUtils.
     */
    private void goMcuOnlyBleWiFi(DeviceTypeDetail tempDeviceTypeDetail1) {

        Intent userScanAndInputActivityIntent = new Intent(AllDeviceSelectActivity_V2.this, BleInputWifiActivity.class);

        userScanAndInputActivityIntent.putExtra("deviceTypeDetail", tempDeviceTypeDetail1);
        startActivity(userScanAndInputActivityIntent);

        SpUtils.setBleMcuPage(this,CONSTANT.OTHER_PRD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Bluetooth requests that are refused or cancelled return a result other than RESULT_OK
        // and end the flow here.
        super.onActivityResult(requestCode, resultCode, data);

        // Continues a flow paused in checkBleAbility by returning to checkBleAbility, so the
        // branch that asked for Bluetooth goes on with the same type.
        if(requestCode==CONSTANT.REQUEST_ENABLE_BT&&resultCode==RESULT_OK){
            checkBleAbility(tempDeviceTypeDetail);
        }
    }

    /**
     * The first matching branch wins. For example, type "76" always opens CoffeeGuideActivity even
     * if isBleDev would also accept it. If no branch matches, such as a type outside these checks
     * whose Is_Secondary is not 0, the tap only selects the item and nothing opens.
     */
    private void goToWiFiPage(DeviceTypeDetail tempDeviceTypeDetail) {
        if (tempDeviceTypeDetail.getProduct_Type().equals("37")) {

            goScanMcuPage(tempDeviceTypeDetail);//Mcu页面

        }else if(tempDeviceTypeDetail.getProduct_Type().equals("76")){
            goScanGuideCoffee(tempDeviceTypeDetail);//咖啡机
        } else if (DistributionNetUtils.isBleDev(tempDeviceTypeDetail.getProduct_Type())) {

            // BLE types go through the Bluetooth-enable check, then the location dialog and
            // permission, and finally BleInputWifiActivity.
            checkBleAbility(tempDeviceTypeDetail);
        }else if(tempDeviceTypeDetail.getProduct_Type().equals("67")){
            //权限
            new QMUIDialog.MessageDialogBuilder(this)
                    .setTitle(getResources().getString(R.string.auth_tip))
                    .setMessage("摄像头权限位置信息权限获取说明：仅用于帮助智能设备更好的连接网络")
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

                            checkLocationAndCameraPermissions(tempDeviceTypeDetail);

                        }
                    })
                    .show();

        }else if(tempDeviceTypeDetail.getIs_Secondary()==0){
            //权限
            open5080ModuleAuthDialog(tempDeviceTypeDetail);

        }
    }

    /**
     * Cancel drops the flow without asking for anything. Confirm closes the dialog before the
     * permission request starts.
     */
    private void open5080ModuleAuthDialog(DeviceTypeDetail tempDeviceTypeDetail1) {

        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(getResources().getString(R.string.auth_tip))
                .setMessage("位置信息权限获取说明：仅用于帮助智能设备更好的连接网络")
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



                            checkLocationAbility(tempDeviceTypeDetail1);
                    }
                })
                .show();
    }

    /**
     * Follows the same permission pattern as checkBleLocationPermissions, but a grant opens
     * InputWifiActivity_V2 through goto5080ModulePage.
     */
    private void checkLocationAbility(DeviceTypeDetail tempDeviceTypeDetail1) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this)
                    .runtime()
                    .permission(
                            Permission.ACCESS_COARSE_LOCATION,
                            Permission.ACCESS_FINE_LOCATION)
                    .rationale((Rationale<List<String>>) (context, permissions, executor) -> {
                        String str_per = "请授权该下的权限\n" + Permission.transformText(context, permissions);
                        new QMUIDialog.MessageDialogBuilder(this)
                                .setTitle("提示")
                                .setMessage(str_per)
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
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {

                            goto5080ModulePage(tempDeviceTypeDetail1);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            ToastUtil.show("没有授予定位权限，该功能无法使用", 2000);

                            if (AndPermission.hasAlwaysDeniedPermission(AllDeviceSelectActivity_V2.this, permissions)) {
                                ShowSettingDialog(permissions);
                            }

                        }
                    })
                    .start();

        } else {

            goto5080ModulePage(tempDeviceTypeDetail1);
        }


    }

    /**
     * Unlike the BLE route, this one does not record a page value in SpUtils.
     */
    private void goto5080ModulePage(DeviceTypeDetail tempDeviceTypeDetail1) {

        Intent userScanAndInputActivityIntent = new Intent(AllDeviceSelectActivity_V2.this, InputWifiActivity_V2.class);
        userScanAndInputActivityIntent.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, tempDeviceTypeDetail1);
        startActivity(userScanAndInputActivityIntent);
    }

    /**
     * Hands the detail under PRO_DETAIL_ENTITY_KEY, the key used by most routes here.
     */
    private void goScanSmartDoor(DeviceTypeDetail deviceTypeDetail) {
        Intent yuSdkDeviceConfigIntent = new Intent(this, YsDevGuideActivity.class);
        yuSdkDeviceConfigIntent.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, deviceTypeDetail);
        startActivity(yuSdkDeviceConfigIntent);
    }
    private void goScanGuideCoffee(DeviceTypeDetail deviceTypeDetail) {
        Intent coffeeGuideActivity = new Intent(this, CoffeeGuideActivity.class);
        coffeeGuideActivity.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, deviceTypeDetail);
        startActivity(coffeeGuideActivity);
    }
    private void goScanMcuPage(DeviceTypeDetail tempDeviceTypeDetail1) {

        Intent userScanAndInputActivityIntent = new Intent(AllDeviceSelectActivity_V2.this, UserScanAndInputActivity_V2.class);
        userScanAndInputActivityIntent.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, tempDeviceTypeDetail1);
        startActivity(userScanAndInputActivityIntent);
    }

    /**
     * When Bluetooth is off, this starts the system enable request and returns; onActivityResult
     * calls back into this method once the user agrees. When Bluetooth is on, an explanation
     * dialog comes first and its confirm button starts the location permission request.
     */
    private void checkBleAbility(DeviceTypeDetail tempDeviceTypeDetail1) {

        if (!BleManager.getInstance().isBlueEnable()) {
            //打开蓝牙
            Intent Turn_on_bluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The request code lets onActivityResult tell this result apart from other results.
            startActivityForResult(Turn_on_bluetooth, CONSTANT.REQUEST_ENABLE_BT);
            ToastUtil.show("请打开蓝牙！");
        }else{

            //权限
            new QMUIDialog.MessageDialogBuilder(this)
                    .setTitle(getResources().getString(R.string.auth_tip))
                    .setMessage("位置信息获取说明：仅用于帮助智能设备更好的连接网络")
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

                            checkBleLocationPermissions(tempDeviceTypeDetail1);
                        }
                    })
                    .show();

        }
    }

    /**
     * Public, so it can be called from outside this class. It replaces cl_root with the no-network
     * layout and wires its retry button.
     */
    public void setEmptyView() {

        Log.e("AllDevice","setEmptyView");
        mReplaceViewHelper.toReplaceView(cl_root, R.layout.no_net_work_layout);

        mReplaceViewHelper.getView().findViewById(R.id.btn_net_retry)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Retry runs the same type-list request as onCreate, including its
                        // progress dialog.
                        selectProductType();


                    }
                });
    }

    @Override
    protected void onDestroy() {

        // Unregistering here balances the register in onCreate, so EventBus keeps no reference to
        // the destroyed activity and sends it no further events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
