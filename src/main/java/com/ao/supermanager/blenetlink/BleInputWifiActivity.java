package com.ao.supermanager.blenetlink;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.SoftApWifiScanResultActivity;
import com.ao.supermanager.activity.v2.CloudBleGuideActivity;
import com.ao.supermanager.activity.v2.SoftApGuideActivity;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.base.MyApplication;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.DistributionNetUtils;
import com.ao.supermanager.utils.NetUtil;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.ao.supermanager.utils.UuidUtils;
import com.clj.fastble.BleManager;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import io.fogcloud.sdk.easylink.api.EasylinkP2P;
import io.fogcloud.sdk.easylink.helper.EasyLinkParams;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity that collects the Wi-Fi SSID and password for device network setup and routes to a
 * Bluetooth or hotspot setup screen. onCreate configures the shared BleManager and its scan rule,
 * registers for event-bus events and Wi-Fi state broadcasts, and reads the current SSID. The
 * start-up path, the broadcast receiver and onRestart all fill wifi_ssid the same way: from
 * ConnectivityManager on SDK 27, and from EasylinkP2P on other versions. Pressing next checks the
 * input, then goes straight to gotoPage or opens a chooser dialog that calls gotoPage. A
 * BLESUCCESS event closes the screen.
 */
public class BleInputWifiActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTextViewTitle;
    private Button tv_next;
    private EditText et_wifi_name,et_wifi_secret;
    private CheckBox cb;
    /**
     * Current SSID. The Wi-Fi readers write it, and onClick overwrites it with the trimmed name
     * field, so edits the user makes win. gotoPage saves and forwards whatever value it holds at
     * that moment.
     */
    String wifi_ssid = "";
    private String password = "";
    EasyLinkParams easylinkPara;
    private  RelativeLayout rl_left;
    private int mCurrentDialogStyle = R.style.QMUI_Dialog;
    private Dialog mcuDialog;
    /**
     * Method picked in the chooser dialog: -1 for none, 0 for the first (Bluetooth) row, 1 for the
     * second (hotspot) row. It is set to 0 each time the dialog opens and to -1 on cancel.
     */
    private int mcuSelected=-1;
    /**
     * Product details from the launching intent. It stays null when the extra is absent, and
     * onClick and gotoPage both test for that.
     */
    DeviceTypeDetail deviceTypeDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_input_wifi);
        QMUIStatusBarHelper.translucent(this);
        initBleApplication();
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initData();
        // Receiver callbacks are delivered on the main thread after onCreate returns, so elp2p,
        // which EasyLinkInit assigns on the next line, is set before the receiver uses it.
        listenwifichange();
        EasyLinkInit();

        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked){
                    et_wifi_secret.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else {
                    et_wifi_secret.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    private void initView(){
        mTextViewTitle = (TextView) findViewById(R.id.tv_title);
        mTextViewTitle.setText(this.getResources().getString(R.string.sure_wifi));
        tv_next = (Button)findViewById(R.id.tv_next);
        et_wifi_name = (EditText)findViewById(R.id.et_wifi_name);
        et_wifi_secret = (EditText)findViewById(R.id.et_wifi_secret);
        cb = (CheckBox)findViewById(R.id.cb);
        rl_left=(RelativeLayout)findViewById(R.id.rl_left);
        setStatusHeight();
    }
    /**
     * Hides the right-hand title view and sets the status-bar spacer height to statusheight, so
     * content starts below the translucent status bar set in onCreate.
     */
    private void  setStatusHeight(){
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        View v_statusBar= (View) findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        layoutParams.height=statusheight;
        v_statusBar.setLayoutParams(layoutParams);
    }
    /**
     * The product extra is optional; without it deviceTypeDetail stays null.
     */
    private void initData(){
        if (getIntent()!=null && getIntent().hasExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY)){
            deviceTypeDetail= (DeviceTypeDetail) getIntent().getSerializableExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY);
        }
    }


    private void initListener(){
        tv_next.setOnClickListener(this);
        rl_left.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Returns without acting whenever Util.isFastClick2() is true.
        if (Util.isFastClick2()){
            return;
        }
        switch (view.getId()){
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_next:
                // Bluetooth must be on before any route is offered, the hotspot route included.
                if(!BleManager.getInstance().isBlueEnable()){
                    ToastUtil.show("请打开蓝牙");
                    return;
                }
                // The SSID is trimmed; the password is kept as typed, since spaces may be part of
                // it.
                wifi_ssid = et_wifi_name.getText().toString().trim();
                password = et_wifi_secret.getText().toString();
                // An empty SSID stops here. An empty password is allowed, but only after the user
                // confirms the dialog below.
                if(wifi_ssid.equals("")) {
                    ToastUtil.show(R.string.wifi_account_isnotnull, 2000);
                    return;
                }
                // On confirm, an OTHER_PRD page goes straight to gotoPage(0) and any other page
                // opens the chooser. Unlike the branch further down, the product type is not
                // consulted here.
                if (password.equals("")){
                    new QMUIDialog.MessageDialogBuilder(BleInputWifiActivity.this)
                            .setMessage(R.string.wifi_is_null)
                            .addAction("取消",   new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int which) {
                                    dialog.dismiss();

                                    if (SpUtils.getBleMcuPage(BleInputWifiActivity.this).equals(CONSTANT.OTHER_PRD)){
                                        gotoPage(0);
                                    }else {
                                        showSelectMcuKindDialog();
                                    }
                                }
                            })
                            .show();
                    // Returns so that navigation happens only from the dialog's confirm action.
                    return;
                }
                // With a password, an OTHER_PRD page goes straight to gotoPage(0) unless the
                // product is a double-key link, which gets the chooser; every other page gets the
                // chooser. For example, OTHER_PRD with a null deviceTypeDetail leads to
                // gotoPage(0).
                if (SpUtils.getBleMcuPage(BleInputWifiActivity.this).equals(CONSTANT.OTHER_PRD)){
                    if (deviceTypeDetail!=null && DistributionNetUtils.isDoubleKeyLink(deviceTypeDetail.getProduct_Type())){
                        showSelectMcuKindDialog();
                    }else {
                        gotoPage(0);
                    }
                }else {
                    showSelectMcuKindDialog();
                }
                break;

        }
    }

    /**
     * Creates elp2p and, only when on Wi-Fi, reads the SSID into wifi_ssid without writing it to
     * the name field. On SDK 27 the SSID comes from the active network's extra info with
     * surrounding quotes removed, so "HomeNet" in quotes becomes HomeNet. A null extra leaves
     * wifi_ssid unchanged.
     */
    private void EasyLinkInit() {
        elp2p=new EasylinkP2P(this);
        if(NetUtil.isWiFi(this)){
            if (Build.VERSION.SDK_INT == 27) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                String ssid = connectivityManager.getActiveNetworkInfo().getExtraInfo();
                Log.e(TAG,"EasyLinkInit ssid="+ssid);
                if (ssid != null) {
                    // Each quote is removed on its own, so a value with only a leading or only a
                    // trailing quote loses just that one character.
                    if (ssid.startsWith("\"")) {
                        ssid= ssid.substring(1,ssid.length());
                    }
                    if (ssid.endsWith("\"")) {
                        ssid= ssid.substring(0,ssid.length()-1);
                    }
                    wifi_ssid=ssid;
                }
            } else {
                wifi_ssid = elp2p.getSSID();
            }
            UnKnowSsidTip();
        }
    }

    /**
     * Listens for the Wi-Fi network state broadcast; onDestroy unregisters it.
     */
    private void listenwifichange() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        registerReceiver(broadcastReceiver, filter);
    }
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.net.wifi.STATE_CHANGE")) {
                NetworkInfo info = intent .getParcelableExtra("networkInfo");
                // Only a CONNECTED detailed state on Wi-Fi refreshes the form. States such as
                // connecting or disconnected leave the fields as they are.
                if (info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {//连接上
                    if(NetUtil.isWiFi(BleInputWifiActivity.this)){
                        if (Build.VERSION.SDK_INT == 27) {
                            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
                            String ssid = connectivityManager.getActiveNetworkInfo().getExtraInfo();
                            if (ssid != null) {
                                if (ssid.startsWith("\"")) {
                                    ssid= ssid.substring(1,ssid.length());
                                }
                                if (ssid.endsWith("\"")) {
                                    ssid= ssid.substring(0,ssid.length()-1);
                                }
                                wifi_ssid=ssid;
                            }
                        } else {
                            wifi_ssid = elp2p.getSSID();
                        }
                       // Replaces whatever the user typed in the name field, then reloads or
                       // clears the password to match the new SSID.
                       et_wifi_name.setText(wifi_ssid);//自动获取SSID
                        setRememberPsw(wifi_ssid);
                        Log.e(TAG,"---wifi_ssid---"+wifi_ssid);
                        UnKnowSsidTip();
                    }
                }
            }
        }
    };

    /**
     * Fills the password field from SpUtils.getPwd only when the SSID equals SpUtils.getSsid. For
     * any other network it clears the field, so a saved password is only shown next to the SSID it
     * was stored with.
     */
    private void setRememberPsw(String wifi_ssid) {
        String ssid = SpUtils.getSsid(this);
        if (wifi_ssid.equals(ssid)){
            String pwd = SpUtils.getPwd(this);
            et_wifi_secret.setText(pwd);
        }else {
            et_wifi_secret.setText("");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onCreate; leaving the receiver registered past
        // onDestroy would leak it.
        unregisterReceiver(broadcastReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread with priority 100. A BLESUCCESS event closes this screen, and other
     * event types are ignored.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusCarrier carrier) {
        switch (carrier.getEventType()){
            case "BLESUCCESS":
                finish();
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the network each time the activity returns from the stopped state, for example
        // after another screen was on top.
        getSSID();
    }

    /**
     * Reads the SSID the same way as EasyLinkInit, but also writes it to the name field and
     * refreshes the password through setRememberPsw. It does nothing when not on Wi-Fi.
     */
    private void getSSID() {
        if(NetUtil.isWiFi(this)){
            if (Build.VERSION.SDK_INT == 27) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                String ssid = connectivityManager.getActiveNetworkInfo().getExtraInfo();
                if (ssid != null) {
                    if (ssid.startsWith("\"")) {
                        ssid= ssid.substring(1,ssid.length());
                    }
                    if (ssid.endsWith("\"")) {
                        ssid= ssid.substring(0,ssid.length()-1);
                    }
                    wifi_ssid=ssid;
                }
            } else {
                wifi_ssid = elp2p.getSSID();
            }
            et_wifi_name.setText(wifi_ssid);//自动获取SSID
            setRememberPsw( wifi_ssid);
            Log.e(TAG,"---wifi_ssid---"+wifi_ssid);
            UnKnowSsidTip();
        }
    }
    private void UnKnowSsidTip() {
        // When the read SSID is the literal "unknown ssid", shows a tip and empties the name
        // field. wifi_ssid keeps that value until onClick replaces it with the trimmed field text.
        if(wifi_ssid.equals("unknown ssid"))  {
            ToastUtil.show(R.string.wifi_no_location_tip,2000);
            et_wifi_name.setText("");
        }
    }

    /**
     * Saves the SSID and password in the user_message preferences, then starts the next screen
     * with both as ssid and pwd extras. Type 0 is the Bluetooth route: CloudBleGuideActivity for
     * OTHER_PRD pages and BleScanListActivity otherwise, both also given deviceTypeDetail. Type 1
     * is the hotspot route: SoftApWifiScanResultActivity when there are no product details,
     * SoftApGuideActivity for a double-key product. Any other product leaves intent null, so
     * nothing starts.
     */
    private void gotoPage(int type) {
        //保存wifi
        SharedPreferences sp = getSharedPreferences("user_message", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=sp.edit();
        edit.putString("ssid",wifi_ssid);
        edit.putString("pwd",password);
        // commit writes before returning, so the values are already stored when the next activity
        // starts.
        edit.commit();
        if (type==0){
            Intent intent;
            if (SpUtils.getBleMcuPage(this).equals(CONSTANT.OTHER_PRD)){
                intent = new Intent(this, CloudBleGuideActivity.class);
            }else {
                intent = new Intent(this, BleScanListActivity.class);
            }
            intent.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY,deviceTypeDetail);
            intent.putExtra("ssid", wifi_ssid);
            intent.putExtra("pwd", password);
            startActivity(intent);
        }else if (type==1){
            Intent intent=null;
            if (deviceTypeDetail==null){
                intent = new Intent(this, SoftApWifiScanResultActivity.class);
            }else {
                if (DistributionNetUtils.isDoubleKeyLink(deviceTypeDetail.getProduct_Type())){
                    intent = new Intent(this, SoftApGuideActivity.class);
                    intent.putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY,deviceTypeDetail);
                }
            }
            if (intent!=null){
                intent.putExtra("ssid", wifi_ssid);
                intent.putExtra("pwd", password);
                startActivity(intent);
            }
        }
    }
    /**初始化蓝牙*/
    EasylinkP2P elp2p;
    /**
     * Initializes the shared BleManager with the application context. It allows one reconnect
     * attempt after 5000 ms, splits writes into 20-byte packets, and sets a 10000 ms connect
     * timeout and a 5000 ms operation timeout. The scan filter uses one service UUID, widened from
     * a 16-bit value by UuidUtils.uuid16To128. These settings stay on the singleton after this
     * activity finishes.
     */
    private void initBleApplication() {
        BleManager.getInstance().init((Application) MyApplication.getContext());
        UUID[] serviceUuids = new UUID[1];
        serviceUuids[0] = UUID.fromString(UuidUtils.uuid16To128("0922"));
        Log.e("---------", "serviceUuids=" + serviceUuids[0]);
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setSplitWriteNum(20)
                .setConnectOverTime(10000)
                .setOperateTimeout(5000);
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setServiceUuids(serviceUuids)             // 只扫描指定的服务的设备，可选
                .setAutoConnect(false)      // 连接时的autoConnect参数，可选
                .setScanTimeOut(10000)              // 扫描超时时间，可选
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }
    /**
     * Opens a bottom dialog at full screen width with two rows, labelled as Bluetooth and hotspot
     * setup. Calling it while the dialog is already showing does nothing, so repeated taps don't
     * stack dialogs. The first row starts selected; each row click swaps the check icons and sets
     * mcuSelected.
     */
    private void showSelectMcuKindDialog(){
        if (mcuDialog!=null){
            if (mcuDialog.isShowing()){
                return;
            }
        }
        mcuDialog = new Dialog(this, R.style.BottomDialogStyle);
        final View localView = LayoutInflater.from(this).inflate(R.layout.center_select_linking_bg, null);//创建布局
        final TextView tv_line1= (TextView) localView.findViewById(R.id.tv_line1);
        final TextView tv_line2= (TextView) localView.findViewById(R.id.tv_line2);
        final  TextView dialog_title= (TextView) localView.findViewById(R.id.dialog_title);
        tv_line1.setText("使用蓝牙配网（推荐）");
        tv_line2.setText("使用热点配网");
        dialog_title.setText("配网方式");
        final TextView tv_cancel= (TextView) localView.findViewById(R.id.tv_cancel);
        final TextView tv_sure= (TextView) localView.findViewById(R.id.tv_sure);
        tv_sure.setVisibility(View.VISIBLE);
        final ImageView iv_check_one= (ImageView) localView.findViewById(R.id.iv_check_one);
        final ImageView iv_check_two= (ImageView) localView.findViewById(R.id.iv_check_two);
        RelativeLayout rl_2g= (RelativeLayout) localView.findViewById(R.id.rl_2g);
        RelativeLayout rl_wifi= (RelativeLayout) localView.findViewById(R.id.rl_wifi);
        mcuDialog.setContentView(localView);
        Window dialogWindow = mcuDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  //获取对话框当前的参数值
        lp.width = (int) (QMUIDisplayHelper.getScreenWidth(this) * 1); //宽度
        dialogWindow.setAttributes(lp);
        iv_check_one.setBackground(getResources().getDrawable(R.mipmap.center_selected));
        mcuSelected=0;
        mcuDialog.show();

        rl_2g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_check_one.setBackground(getResources().getDrawable(R.mipmap.center_selected));
                iv_check_two.setBackground(getResources().getDrawable(R.mipmap.center_unselect));
                mcuSelected=0;
            }
        });
        rl_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_check_one.setBackground(getResources().getDrawable(R.mipmap.center_unselect));
                iv_check_two.setBackground(getResources().getDrawable(R.mipmap.center_selected));
                mcuSelected=1;
            }
        });
        // Cancel clears the choice to -1 as well as closing, so a later confirm can't reuse it.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mcuDialog.dismiss();
                mcuSelected=-1;
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only 0 and 1 act; with -1, confirm does nothing. gotoPage runs before dismiss,
                // so the next activity is requested while the dialog is still open.
                if (mcuSelected==0){
                    gotoPage(0);
                    mcuDialog.dismiss();
                }else if (mcuSelected==1){
                    gotoPage(1);
                    mcuDialog.dismiss();
                }

            }
        });


        // The back key can also close the dialog, which leaves mcuSelected at its last value until
        // the next opening sets it to 0.
        mcuDialog.setCancelable(true);
    }

}
