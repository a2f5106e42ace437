/*
 * A screen for creating a family: the user names it, the device's current location is attached,
 * and both are posted to the server. On open it requests location permission, on API 23 and up,
 * then runs a single AMap location fix whose address parts fill the city, province and related
 * fields; tapping the city label runs the permission and fix again. The name is edited in a
 * dialog, capped at 15 characters, that writes into tv_family_name. The right title button reads
 * that label and the location fields and posts them; on success it broadcasts the new MyFamily on
 * EventBus and closes the screen.
 */
package com.ao.supermanager.activity.v2;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.MyFamily;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.net.NetStatus;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpaceFilter;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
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
 * TAG, user_id, statusheight and tipDialog are not declared here and are used as fields inherited
 * from BaseActivity.
 */
public class CreateFamilyActivity_V2 extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_left;
    private TextView mTextViewTitle;
    private View v_statusBar;
    private ConstraintLayout cl_modify_family_name;
    private TextView tv_family_name;
    private TextView tv_city_name;
    private TextView tv_right;
    /**
     * Both are replaced on every location attempt in initLocation, so they describe only the
     * latest fix request.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * The address fields start as empty strings and are only overwritten by a successful fix, so a
     * create request sent before any fix carries empty strings.
     */
    private String city = "";
    private String country = "";
    private String province = "";
    private String district = "";
    private String street = "";
    private String address = "";
    private String adcode = "";
    /**
     * Coordinates default to 0.0 and are sent as-is when no fix has succeeded yet.
     */
    private double longitude;
    private double latitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_family_v2);
        // The views are bound before Orderauth runs, because the location callback writes to
        // tv_city_name.
        initView();
        initListener();
        Orderauth();
    }

    private void initView() {
        rl_left = findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.create_family));
        v_statusBar = findViewById(R.id.v_statusBar);
        cl_modify_family_name = findViewById(R.id.cl_modify_family_name);
        tv_family_name = findViewById(R.id.tv_family_name);
        tv_city_name = findViewById(R.id.tv_city_name);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setBackgroundResource(R.mipmap.create_right_logo);
        tv_right.setOnClickListener(this);
        setStatusHeight();
    }

    private void setStatusHeight() {
        // The cast requires the status-bar spacer's parent to be a LinearLayout; any other parent
        // throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        layoutParams.height = statusheight;
        v_statusBar.setLayoutParams(layoutParams);
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
        cl_modify_family_name.setOnClickListener(this);
        tv_city_name.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The right button creates the family, the city label retries location, and the name row
        // opens the edit dialog.
        switch (view.getId()){
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_right:
                requestCreateFamily();
                break;
            case R.id.tv_city_name:
                Orderauth();
                break;
            case R.id.cl_modify_family_name:
                createFamilyDialog();
                break;
            default:
                break;
        }
    }

    private void requestCreateFamily() {
        // The name comes from the label that the dialog fills, not from an input field, so it is
        // empty until the dialog has been confirmed once.
        final String familyName = tv_family_name.getText().toString();
        if(TextUtils.isEmpty(familyName)){
            ToastUtil.show(R.string.family_name_no_empty);
            return;
        }
        // Every location value is sent whether or not a fix arrived; longitude and latitude are
        // boxed as Double.
        Map<String,Object> map=new HashMap<>();
        map.put("userId",user_id);
        map.put("familyName",familyName);
        map.put("longitude",longitude);
        map.put("latitude",latitude);
        map.put("city",city);
        map.put("country",country);
        map.put("province",province);
        map.put("district",district);
        map.put("street",street);
        map.put("address",address);
        map.put("adcode",adcode);
        // The request id is 0, and onStart and onFinish bracket it with the shared tipDialog.
        RequestUtils.noHttpNewPostString(0, AHttp.ADD_FAMILY_NAME_V2,map,new OnBaseResponseListener<String>(this,
                new HttpInterceptorListener<String>() {
                    @Override
                    public void onStart(int what) {
                        // The isFinishing check avoids showing a dialog on an activity that is
                        // already closing.
                        if (!isFinishing())
                            tipDialog.show();
                    }

                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        Log.i(TAG, "requestCreateFamily code:" + response.responseCode());
                        // Only a 200 response is parsed; any other code gets no further handling
                        // in this method after the interceptor call.
                        Util.showServerErrorIntercept(response);
                        if(response.responseCode()==200){
                            String content = response.get();
                            Log.i(TAG, "requestCreateFamily content:" + content);
                            try {
                                NetStatus status = AHttp.getStatus(content);
                                // A status of 500 shows the server's message and keeps the screen
                                // open; every other status is treated as success.
                                if(status.getStatus()==500){
                                    ToastUtil.show(status.getMessage());
                                }else{
                                    MyFamily myFamily = AHttp.getMyFamily(content);
                                    if(myFamily==null){
                                        ToastUtil.show("数据异常");
                                        return;
                                    }
                                    // The returned object is given the name typed and the city
                                    // located on this screen, so subscribers see those values.
                                    myFamily.setFamily_Name(familyName);
                                    myFamily.setCity(city);
                                    EventBusCarrier carrier=new EventBusCarrier();
                                    // Subscribers pick this event out by the "CTF" type string, so
                                    // it must match what they check.
                                    carrier.setEventType("CTF");
                                    carrier.setObject(myFamily);
                                    EventBus.getDefault().post(carrier);
                                    // The dialog is closed before finish() here; onFinish skips
                                    // its own dismiss once the activity is finishing.
                                    tipDialog.dismiss();
                                    ToastUtil.show("创建家庭成功");
                                    finish();
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                                ToastUtil.show("数据异常");
                            }
                        }

                    }

                    @Override
                    public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String>  response) {
                        // A failed request only shows a toast for 3000 ms; the progress dialog is
                        // closed in onFinish.
                        ToastUtil.show(R.string.net_error,3000);
                    }

                    @Override
                    public void onFinish(int what) {
                        if (!isFinishing())
                            tipDialog.dismiss();
                    }
                }
        ));
    }

    /**
     * Builds a non-cancelable dialog from a custom layout that edits the family name, shows the
     * current and maximum character counts, and writes the result back to tv_family_name.
     */
    private void createFamilyDialog(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.ao_smith_dialog);
        View dialog_v = LayoutInflater.from(this).inflate(R.layout.aosmith_edit_dialog_layout, null);
        final EditText et_dialog = dialog_v.findViewById(R.id.et_dialog);
        TextView title=dialog_v.findViewById(R.id.title);
        TextView tv_input=dialog_v.findViewById(R.id.tv_input);
        TextView tv_total=dialog_v.findViewById(R.id.tv_total);
        Button yes= dialog_v.findViewById(R.id.yes);
        Button no= dialog_v.findViewById(R.id.no);
        AlertDialog ad = dialog.create();
        ad.show();
        // The custom layout replaces the window content only after show(), so it takes the whole
        // dialog window, and the background is cleared to null.
        ad.getWindow().setContentView(dialog_v);
        ad.getWindow().setBackgroundDrawable(null);
        ad.setCancelable(false);
        // Clearing FLAG_ALT_FOCUSABLE_IM allows the soft keyboard to open for the EditText inside
        // the AlertDialog.
        ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        title.setText("家庭名称");
        // tv_total shows this limit, and the watcher below compares the text length against it.
        final int maxInput=15;
        tv_total.setText(String.valueOf(maxInput));
        // setFilters replaces any existing input filters, so SpaceFilter is the only filter on
        // this field.
        et_dialog.setFilters(new InputFilter[]{ new SpaceFilter()});
        et_dialog.setInputType(InputType.TYPE_CLASS_TEXT);
        et_dialog.setHint("请输入家庭名称");
        // The field is pre-filled with the current label text, and tv_input starts at its length;
        // the first time this is 0.
        CharSequence text = tv_family_name.getText();
        et_dialog.setText(text);
        tv_input.setText(String.valueOf(text.length()));
        et_dialog.setHintTextColor(getResources().getColor(R.color.xia_gray));
        et_dialog.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;
            private int enteredWords;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The text is kept so that afterTextChanged can check its length.
                enterWords=s;
            }
            CharSequence enterWords;

            @Override
            public void afterTextChanged(Editable s) {
                Log.i(TAG, "afterTextChanged:"+s.length());
                // enteredWords holds the characters still allowed, for example 15 - 12 = 3, while
                // tv_input shows the count used.
                enteredWords=maxInput-s.length();
                tv_input.setText(""+s.length());
                selectionStart = et_dialog.getSelectionStart();
                selectionEnd = et_dialog.getSelectionEnd();
                // When the text is longer than maxInput, it deletes from the character before the
                // cursor up to the selection end; typing a 16th character at the end gives
                // selection 16..16, and delete(15, 16) leaves 15 characters, which are written
                // back to the field.
                if (enterWords.length() > maxInput) {
                    s.delete(selectionStart-1, selectionEnd);
                    int tempSelection = selectionEnd;
                    et_dialog.setText(s);
                    et_dialog.setSelection(tempSelection);
                }
            }

        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The name is trimmed, so input made only of spaces counts as empty; the dialog
                // then stays open after the toast.
                final String familyname = et_dialog.getText().toString().trim();
                if("".equals(familyname)){
                    ToastUtil.show("家庭名称不能为空",2000);
                    return;
                }
                // Only the label changes here; nothing is sent until the right title button is
                // tapped.
                tv_family_name.setText(familyname);
                ad.dismiss();
            }
        });


        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cancel closes the dialog and leaves the label as it was.
                ad.dismiss();
            }
        });

    }

    /**
     * On API 23 and up it asks for coarse and fine location at runtime: a rationale dialog lets
     * the user continue or cancel, a grant starts a fix, and a denial shows a toast and, for
     * permanent denial, offers system settings. Below API 23 permissions are granted at install
     * time, so the fix starts directly.
     */
    private void Orderauth() {
        if(Build.VERSION.SDK_INT>=23){
            AndPermission.with(this)
                    .runtime()
                    .permission(Permission.ACCESS_COARSE_LOCATION,Permission.ACCESS_FINE_LOCATION)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
                            String message = "请授权该下的权限\n" + Permission.transformText(context, permissions);
                            new QMUIDialog.MessageDialogBuilder(CreateFamilyActivity_V2.this)
                                    .setTitle("提示")
                                    .setMessage(message)
                                    .addAction("取消", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            // cancel() ends the request, which goes to onDenied;
                                            // execute() on the other action asks the system again.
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
                            startLocation();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            ToastUtil.show("没有授予定位权限，该功能无法使用",2000);
                            // The settings dialog appears only when a permission is permanently
                            // denied, because the runtime prompt can no longer be shown.
                            if (AndPermission.hasAlwaysDeniedPermission(CreateFamilyActivity_V2.this, permissions)) {
                                ShowSettingDialog(permissions);
                            }
                        }
                    })
                    .start();
        }else{
            startLocation();
        }
    }
    @Override
    protected void onDestroy() {
        // The location client is released before super.onDestroy() so the SDK stops delivering
        // callbacks to this screen.
        if(mLocationClient!=null){
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Sends the user to the app's system settings to grant the listed permissions. The onComeback
     * callback is empty, so coming back from settings does not retry location; the user taps the
     * city label to retry.
     */
    private void ShowSettingDialog(List<String> permissions){
        String message = "请在设置中打开以下权限\n" + Permission.transformText(this, permissions);
        new QMUIDialog.MessageDialogBuilder(CreateFamilyActivity_V2.this)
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
                        AndPermission.with(CreateFamilyActivity_V2.this)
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
     * Both entry points, permission granted and pre-23 devices, go through this single method
     * before initLocation.
     */
    private void startLocation() {
        initLocation();
    }


    private void initLocation() {
        Log.e(TAG,"initLocation");
        // Privacy consent for the AMap location SDK is set before the client is constructed below.
        // Any earlier client is released first. If construction throws, the exception is only
        // printed, mLocationClient stays null, and the null checks skip listener setup and start.
        AMapLocationClient.updatePrivacyShow(this,true,true);
        AMapLocationClient.updatePrivacyAgree(this,true);
        try {
                // The label shows progress text until the listener replaces it with a city or a
                // relocate prompt.
                tv_city_name.setText("获取中…");
                if (mLocationClient != null) {
                    mLocationClient.onDestroy();
                    mLocationClient = null;
                }
                mLocationClient = new AMapLocationClient(this);
            } catch (Exception e) {
                e.printStackTrace();
            }


        if (mLocationClient != null) {
            mLocationClient.setLocationListener(mLocationListener);
        }

        // The options request one high-accuracy fix with address details, which fill the city and
        // other fields, a 20000 ms network timeout and no cached result.
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setHttpTimeOut(20000);
        mLocationOption.setLocationCacheEnable(false);
        if (mLocationClient != null) {
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    }

    /**
     * A failed or null result keeps the fields from the last successful fix and restores the
     * label: with no earlier city it shows the relocate string, whose tap starts Orderauth again.
     * A successful result overwrites the coordinates and all address fields that the create
     * request sends.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation == null || amapLocation.getErrorCode() != 0) {
                Log.e(TAG, "mLocationListener error:" + (amapLocation == null ? "null" : amapLocation.getErrorCode() + ", " + amapLocation.getErrorInfo()));
                tv_city_name.setText(TextUtils.isEmpty(city) ? getString(R.string.sf_relocate) : city);
                return;
            }
            longitude = amapLocation.getLongitude();
            latitude = amapLocation.getLatitude();
            Log.e(TAG,"mLocationListener, longitude:" + longitude + ", latitude:" + latitude);
            city = amapLocation.getCity();
            country = amapLocation.getCountry();
            province = amapLocation.getProvince();
            district = amapLocation.getDistrict();
            street = amapLocation.getStreet();
            address = amapLocation.getAddress();
            adcode = amapLocation.getAdCode();
            tv_city_name.setText(city);
            Log.e(TAG,"City="+city);
        }
    };

}
