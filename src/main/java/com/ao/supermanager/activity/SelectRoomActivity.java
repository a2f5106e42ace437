/*
 * Lets the user choose a room and a name for a newly found device, then registers it through the
 * add-device endpoint together with a one-shot location fix. onCreate finds the views, attaches
 * the click handler, copies the intent extras into fields and starts a single high-accuracy
 * location request. The location listener fills the address fields that AddDevice later sends. The
 * room comes back through onActivityResult and the name from an edit dialog. Tapping finish checks
 * both and calls AddDevice; on success it posts EventBus events and closes. Location is restarted
 * in onRestart and on the locate button, stopped in onPause and released in onDestroy.
 */
package com.ao.supermanager.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.AddAndSelectRoomActivity;
import com.ao.supermanager.adapter.SelectRoomListAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.AddDeviceRes;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.Room;
import com.ao.supermanager.bean.v2.RoomManagerBean;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.SpaceFilter;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class SelectRoomActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout rl_left;
    private Button btn;
    private LinearLayout mlladd;
    private TextView mTextViewTitle;
    RecyclerView mRecyclerView;
    SelectRoomListAdapter adapter;
    Button tv_finish;
    TextView tv_room_name, tv_device_name;
    private LinearLayout ll_device_name, ll_room_name;
    List<Room> rooms;
    public AMapLocationClient mLocationClient = null; // 声明AMapLocationClient类对象

    // 声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Location values start empty, so if no fix arrives before the user taps finish, AddDevice
     * sends empty strings for every address field.
     */
    private String Latitude = "", Longitude = "",
            Address = "", Province = "",
            City = "", District = "",
            Street = "", StreetNum = "",
            AdCode = "", Country = "";
    private String mac;
    private TextView tv_location_place;
    private String productSeries = "";
    private String power = "";
    private String smallName = "";
    private int flag = 0; // 如果是智能管家设备，点击直接去智能管家服务
    private int next_type = 0;
    private String finalCode = "";
    private String PlcDeviceId = "";
    DeviceTypeDetail deviceTypeDetail;
    /**
     * Request code for AddAndSelectRoomActivity; onActivityResult only reads a result carrying
     * this code.
     */
    private int requestRoomCode = 10000;
    /**
     * Stays empty until a room is picked, and is sent as roomId even when empty.
     */
    private String roomId = "";
    private List<RoomManagerBean> roomBeanList = new ArrayList<>();
    private String mSerialNoStr = "";
    private String mSerialVeryCodeStr = "";
    private String deviceType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, so it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_room);
        QMUIStatusBarHelper.translucent(this);
        // Order matters: initListener and initData both use views that initView finds, and
        // initData writes the device name label.
        initView();
        initListener();
        initData();
        initLocation();
    }

    private void initLocation() {
//        高德定位
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
        try {
            //初始化定位
            mLocationClient = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置定位回调监听
        if (mLocationClient != null) {
            mLocationClient.setLocationListener(mLocationListener);
        }
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        //设置是否等待设备wifi刷新，如果设置为true,会自动变为单次定位，持续定位时不要使用
        mLocationOption.setOnceLocationLatest(true);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置网络请求超时时间
        mLocationOption.setHttpTimeOut(20000);
        //关闭缓存机制
        mLocationOption.setLocationCacheEnable(false);
        if (mLocationClient != null) {
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();
        }
    }

    /**
     * Runs once per startLocation; copies every field of the fix into the strings that AddDevice
     * posts, then updates the label and closes the wait dialog.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            Log.e(TAG, "mLocationListener");
            Latitude = amapLocation.getLatitude() + ""; // 纬度
            Longitude = amapLocation.getLongitude() + "";// 经度
            Address = amapLocation.getAddress(); // 地址
            Province = amapLocation.getProvince();// 省信息
            City = amapLocation.getCity();// 城市信息
            District = amapLocation.getDistrict();// 城区信息
            Street = amapLocation.getStreet();// 街道信息
            StreetNum = amapLocation.getStreetNum();// 街道门牌号信息
            AdCode = amapLocation.getAdCode();// 地区编码
            Country = amapLocation.getCountry();// 区域 如中国
            // An empty city is taken as a failed lookup and shows the error string instead of a
            // place name.
            if (City.equals("")) {
                tv_location_place.setText(getResources().getString(R.string.loaction_error));
            } else {
                tv_location_place.setText(City);
            }
            if (tipDialog != null) {
                // Dismissing is skipped while the activity is finishing, when its window may
                // already be gone.
                if (!SelectRoomActivity.this.isFinishing()) {
                    tipDialog.dismiss();
                }
            }
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // onPause stops location, so coming back to the screen asks for a fresh fix.
        mLocationClient.startLocation();
    }

    private void initData() {
        // Without this extra every device field keeps its default, and the device name label keeps
        // its layout text.
        if (getIntent().hasExtra("deviceTypeDetail")) {
            deviceTypeDetail = (DeviceTypeDetail) getIntent().getSerializableExtra("deviceTypeDetail");
            // For product type "67" the serial number is put into mac, so AddDevice sends it as
            // macAddress, and power and smallName stay empty.
            if (deviceTypeDetail.getProduct_Type().equals("67")) {
                // 摄像头的云账号没有mac 使用的是设备序列号
                deviceType = getIntent().getStringExtra("device_type");
                mSerialNoStr = getIntent().getStringExtra("mSerialNoStr");
                mSerialVeryCodeStr = getIntent().getStringExtra("serial_very_code");

                mac = mSerialNoStr;
                productSeries = deviceType;
            } else {
                mac = getIntent().getStringExtra("mac");
                Log.e(TAG, "mac=" + mac + "model=" + deviceTypeDetail.getProduct_Model());
                productSeries = getIntent().getStringExtra("productSeries");
                power = getIntent().getStringExtra("power");
                smallName = getIntent().getStringExtra("smallName");
                // The code and PLC id are read only when present, so the empty-string defaults
                // survive for devices that have neither.
                if (getIntent().hasExtra("code")) {
                    finalCode = getIntent().getStringExtra("code");
                }
                if (getIntent().hasExtra(CONSTANT.PLC_DEV_ID_KEY)) {
                    PlcDeviceId = getIntent().getStringExtra(CONSTANT.PLC_DEV_ID_KEY);
                }
            }

            tv_device_name.setText(deviceTypeDetail.getDeviceName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLocationClient.stopLocation();
    }

    private void initView() {
        mlladd = findViewById(R.id.add_room);
        rl_left = findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.select_room));
        mRecyclerView = findViewById(R.id.rv);
        tv_finish = findViewById(R.id.tv_finish); // 完成
        tv_room_name = findViewById(R.id.tv_room_name); // 房间名
        tv_device_name = findViewById(R.id.tv_device_name); // 设备名
        btn = findViewById(R.id.btn);
        tv_location_place = findViewById(R.id.tv_location_place);
        ll_device_name = findViewById(R.id.ll_device_name);
        ll_room_name = findViewById(R.id.ll_room_name);
        setStatusHeight();
    }

    /**
     * Sizes a placeholder view to the status bar height, so the content sits below the bar made
     * translucent in onCreate; the cast requires the placeholder's parent to be a LinearLayout.
     */
    private void setStatusHeight() {
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        View v_statusBar = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        lp.height = statusheight;
        v_statusBar.setLayoutParams(lp);
    }

    private void initListener() {
        mlladd.setOnClickListener(this);
        rl_left.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        btn.setOnClickListener(this);
        ll_device_name.setOnClickListener(this);
        ll_room_name.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps that arrive too quickly are dropped before any handling.
        if (Util.isFastClick2()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.add_room:
                addRoomDialog();
                break;
            case R.id.tv_finish:
                // Values are trimmed, so a label holding only spaces counts as empty. The room is
                // checked before the device name.
                String _roomName = tv_room_name.getText().toString().trim();
                String _deviceName = tv_device_name.getText().toString().trim();
                if ("".equals(_roomName)) {
                    ToastUtil.show("请选择房间", 2000);
                } else if ("".equals(_deviceName)) {
                    ToastUtil.show(R.string.device_nameisnotnull, 2000);
                } else {
                    AddDevice(_roomName, mac, _deviceName);
                }
                break;
            case R.id.btn:
                // A fix is requested only when GPS is on; the wait dialog shown here is closed by
                // the location listener.
                if (Util.isOPenGps(this)) {
                    tipDialog.show();
                    mLocationClient.startLocation();
                } else {
                    ToastUtil.show(R.string.gps_is_not_open, 2000);
                }
                break;
            case R.id.ll_device_name:
                openSetDeviceNameDialog();
                break;
            case R.id.ll_room_name:
                startActivityForResult(new Intent(this, AddAndSelectRoomActivity.class), requestRoomCode);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other code, or that were cancelled, are ignored.
        if (requestCode == requestRoomCode && resultCode == Activity.RESULT_OK) {
            String _roomName = data.getStringExtra("roomName");
            roomId = data.getStringExtra("roomId");
            Log.e(TAG, "_roomName=" + _roomName);
            Log.e(TAG, "roomId=" + roomId);
            // roomId is stored first, so an empty name leaves the old label but still changes the
            // id that will be sent.
            if (!"".equals(_roomName)) {
                tv_room_name.setText(_roomName);
            }
        }
    }

    /**
     * Builds a custom edit dialog for the device name, capped at 15 characters and with spaces
     * filtered out; only a non-empty trimmed value is written back to the label.
     */
    private void openSetDeviceNameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ao_smith_dialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.aosmith_edit_dialog_layout, null);
        EditText et_dialog = dialogView.findViewById(R.id.et_dialog);
        TextView title = dialogView.findViewById(R.id.title);
        TextView tv_input = dialogView.findViewById(R.id.tv_input);
        TextView tv_total = dialogView.findViewById(R.id.tv_total);
        Button yes = dialogView.findViewById(R.id.yes);
        Button no = dialogView.findViewById(R.id.no);
        final Dialog dialog = builder.create();
        // show is called before setContentView, so the custom view replaces the content created by
        // the builder; the dialog can only be closed with its buttons.
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(null);
        dialog.setCancelable(false);
        // Clearing this flag lets the EditText inside the dialog open the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        title.setText("设备名称");
        // The maximum length shown next to the running count, which matches the 15 checked in
        // afterTextChanged.
        tv_total.setText("15");
        et_dialog.setFilters(new InputFilter[]{new SpaceFilter()});
        et_dialog.setInputType(InputType.TYPE_CLASS_TEXT);
        et_dialog.setHint("请输入设备名称");
        et_dialog.setHintTextColor(getResources().getColor(R.color.xia_gray));
        et_dialog.addTextChangedListener(new TextWatcher() {
            private int enteredWords;
            private CharSequence enterWords;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enterWords = s;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                enteredWords = 15 - editable.length();
                // The counter shows the current length, e.g. "7" for a 7-character name.
                tv_input.setText("" + editable.length());
                selectionStart = et_dialog.getSelectionStart();
                selectionEnd = et_dialog.getSelectionEnd();
                // Past 15 characters, the character before the cursor, which is the one just
                // typed, is deleted and the text is written back. For example, a 16th character
                // typed at the end is removed, leaving 15.
                if (enterWords.length() > 15) {
                    editable.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    et_dialog.setText(editable);
                    et_dialog.setSelection(tempSelection);
                }
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_dialog.getText().toString().trim();
                // An empty trimmed name shows a toast and keeps the dialog open, so the label is
                // never set to blank.
                if ("".equals(name)) {
                    ToastUtil.show(R.string.nick_nameisnotnull, 2000);
                } else {
                    tv_device_name.setText(name);
                    dialog.dismiss();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows a QMUI text-input dialog for a new room name with the same 15-character trim. The
     * cancel action closes it.
     */
    private void addRoomDialog() {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle(R.string.new_room)
                .setCancelable(false)
                .setPlaceholder(R.string.write_room_tip)
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .setTextWatcher(new TextWatcher() {
                    private CharSequence temp;//监听前的文本
                    private int editStart;//光标开始位置
                    private int editEnd;//光标结束位置

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // The text seen here is the one measured against 15 in afterTextChanged.
                        temp = s;
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        editStart = builder.getEditText().getSelectionStart();
                        editEnd = builder.getEditText().getSelectionEnd();
                        if (temp.length() > 15) {
                            // Removes the character before the cursor once the text is over 15
                            // characters, then writes the text back and puts the cursor back.
                            s.delete(editStart - 1, editEnd);
                            int tempSelection = editStart;
                            builder.getEditText().setText(s);
                            builder.getEditText().setSelection(tempSelection);
                        }
                    }
                })
                .addAction(R.string.complete, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(final QMUIDialog dialog, int index) {
                    }
                })
                .addAction(R.string.cancel, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * Builds the request body from the fields filled by initData, the location listener, room
     * selection and stored family data, then posts it. The HTTP code and the status in the body
     * decide whether the screen closes.
     */
    private void AddDevice(String roomName, String mac, String deviceName) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", user_id);
        map.put("deviceName", deviceName);
        map.put("productType", deviceTypeDetail.getProduct_Type());
        map.put("productModel", "");
        map.put("roomName", roomName);
        map.put("macAddress", mac);
        map.put("familyName", SpUtils.getFamilyName(this));
        map.put("roomId", roomId);
        map.put("latitude", Latitude);
        map.put("longitude", Longitude);
        map.put("address", Address);
        map.put("province", Province);
        map.put("city", City);
        map.put("district", District);
        map.put("street", Street);
        map.put("streetNum", StreetNum);
        map.put("adCode", AdCode);
        map.put("country", Country);
        map.put("productSeries", productSeries);
        map.put("power", power);
        map.put("smallName", smallName);
        map.put("familyId", SpUtils.getFamilyId(this));
        map.put("plcDeviceId", PlcDeviceId);
        // softenerCode is sent only when a code came in with the intent; otherwise the key is left
        // out.
        if (!"".equals(finalCode) && finalCode != null) {
            map.put("softenerCode", finalCode);
        }
        // Camera-type devices also send their verification code, serial number and stored account
        // token and id, all read when the request is made.
        if (deviceTypeDetail.getProduct_Type().equals("67")) {
            map.put("validateCode", mSerialVeryCodeStr); // 设备验证码
            map.put("accessToken", SpUtils.getYsAccessToken(this)); // 服务访问私钥
            map.put("deviceSerial", mSerialNoStr); // 设备序列号
            map.put("accountId", SpUtils.getYsAccountIdToken(this));
        }
        // 只记录参数名，避免令牌和验证码写入日志
        Log.e(TAG, "map=" + map.keySet());
        RequestUtils.noHttpNewPostString(0, AHttp.addDevice, map, new OnBaseResponseListener<String>(this, new HttpInterceptorListener<String>() {
            @Override
            public void onStart(int what) {
                if (!SelectRoomActivity.this.isFinishing()) {
                    // The wait dialog stays up until onFinish or a success branch closes it.
                    tipDialog.show();
                }
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Any HTTP code other than 200 goes to the shared server-error handler and the
                // body is not parsed.
                if (response.responseCode() != 200) {
                    Util.showServerErrorIntercept(response);
                    return;
                }
                if (response.responseCode() == 200) {
                    String object = response.get();
                    Log.e(TAG, "========AddDevice========" + object);
                    AddDeviceRes addDeviceRes = AHttp.getaddDeviceResut(object);
                    // Status 200: toast, post both events, notify the device update and close.
                    // Status 201 does the same closing work but can open the service step instead,
                    // and status 500 only shows the message and keeps the screen open for another
                    // try.
                    if (addDeviceRes.getStatus() == 200) {
                        tipDialog.dismiss();
                        //添加设备成功
                        ToastUtil.show(addDeviceRes.getMsg(), 2000);
                        // 刷新本地设备列表
                        EventBusCarrier carrier = new EventBusCarrier();
                        carrier.setEventType(CONSTANT.REFRESH_HEART_BEAT);
                        EventBus.getDefault().post(carrier);

                        // 关闭设备种类页面
                        EventBusCarrier carrier1 = new EventBusCarrier();
                        carrier1.setEventType("KILL_SELECT_DEVICE_KIND");
                        EventBus.getDefault().post(carrier1);

                        Util.notificationDeviceUpdate();

                        finish();
                    } else if (addDeviceRes.getStatus() == 201) {
                        tipDialog.dismiss();
                        Toast.makeText(SelectRoomActivity.this, addDeviceRes.getMsg(), Toast.LENGTH_SHORT).show();
                        // 刷新本地设备列表
                        EventBusCarrier carrier = new EventBusCarrier();
                        carrier.setEventType(CONSTANT.REFRESH_HEART_BEAT);
                        EventBus.getDefault().post(carrier);

                        // 关闭设备种类页面
                        EventBusCarrier carrier1 = new EventBusCarrier();
                        carrier1.setEventType("KILL_SELECT_DEVICE_KIND");
                        EventBus.getDefault().post(carrier1);
                        // With flag at 1 the service flow is opened for this device, passing mac
                        // (the serial number for type "67") as device_id.
                        if (flag == 1) {
                            Intent mIntent = new Intent(SelectRoomActivity.this, BulterServiceStep1Activity.class);
                            mIntent.putExtra("device_id", SelectRoomActivity.this.mac);
                            startActivity(mIntent);
                            finish();
                        } else {
                            finish();
                        }
                    } else if (addDeviceRes.getStatus() == 500) {
                        // No other status gets its own handling; onFinish still closes the wait
                        // dialog.
                        ToastUtil.show(addDeviceRes.getMsg(), 2000);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Transport failures show a generic network error for 3 seconds and keep the
                // screen open.
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                if (!SelectRoomActivity.this.isFinishing()) {
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                    }
                }
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // The wait dialog is closed before super.onDestroy so it is not left attached to a
        // destroyed window; then the location client is released.
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        mLocationClient.onDestroy();
        super.onDestroy();
    }

    /**
     * Returns a random UUID with its hyphens removed, so the 36-character form becomes 32 hex
     * characters.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().trim().replaceAll("-", "");
    }
}
