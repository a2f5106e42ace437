/*
 * Shows one device's details, received as a serializable extra under "deviceDetail", and lets the
 * user rename its room or device name, unbind it, or open SecurityAccountActivity for it. The
 * extra is read before the views are built, because initView fills every text field from it. Both
 * edit dialogs feed ModifyDeviceMessage and the unbind dialog feeds unBindUserDevice. Each request
 * shows the inherited tipDialog while it runs. On server status 200, each request posts an
 * EventBusCarrier of type "7777" and writes a DELETE_REFRESH flag, and DeviceDetailListActivity
 * reloads its list when it sees that event.
 */
package com.ao.supermanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.BResult;
import com.ao.supermanager.bean.DeviceDetail;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SPUtil;
import com.ao.supermanager.utils.ToastUtil;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.alpha.QMUIAlphaButton;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备信息
 */

public class DeviceDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_banner;
    private RelativeLayout rl_account;
    private RelativeLayout rl_room, rl_beizhu;
    private QMUIAlphaButton btn_remove;
    private TextView tv_name, tv_device_kind, tv_beizhu, tv_roomname;
    private ImageView mImageViewBack;
    private TextView mTextViewTitle;
    /**
     * The device on display, set in initData. The views and both requests read its name, room,
     * model, image and Device_Id, so it must be set before initView runs.
     */
    private DeviceDetail detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);
        // Must come before initView, which dereferences detail; initListener comes last because it
        // needs the views that initView looks up.
        initData();
        initView();
        initListener();
    }

    private void initView() {
        mImageViewBack = (ImageView) findViewById(R.id.iv_back);
        mTextViewTitle = (TextView) findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.device_detail));
        iv_banner = findViewById(R.id.iv_banner);
        tv_name = findViewById(R.id.tv_name);
        tv_device_kind = findViewById(R.id.tv_device_kind);
        tv_beizhu = findViewById(R.id.tv_beizhu);
        tv_roomname = findViewById(R.id.tv_roomname);
        rl_room = (RelativeLayout) findViewById(R.id.rl_room);
        rl_beizhu = (RelativeLayout) findViewById(R.id.rl_beizhu);
        btn_remove = (QMUIAlphaButton) findViewById(R.id.btn_remove);
        // With an empty name, tv_name keeps its layout text and only the name row shows the
        // no_name string.
        if (!"".equals(detail.getDeviceName())) {
            tv_name.setText(detail.getDeviceName());
            tv_beizhu.setText(detail.getDeviceName());
        } else {
            tv_beizhu.setText(getResources().getString(R.string.no_name));
        }
        // Glide loads the model image from the URL the bean carries, asynchronously and bound to
        // this activity's lifecycle.
        Glide.with(this).load(detail.getProduct_Model_Img()).into(iv_banner);
        tv_roomname.setText(detail.getRoom());

        tv_device_kind.setText(detail.getProduct_Model());
        // Looked up here so that initListener can attach the click handler to this row.
        rl_account = (RelativeLayout) findViewById(R.id.rl_account);
    }

    private void initListener() {
        mImageViewBack.setOnClickListener(this);
        rl_room.setOnClickListener(this);
        rl_beizhu.setOnClickListener(this);
        btn_remove.setOnClickListener(this);
        rl_account.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The room and name rows open one-line text dialogs, the remove
        // button asks for confirmation before unbinding, and the account row opens the security
        // account screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_room:
                final QMUIDialog.EditTextDialogBuilder roomBuilder = new QMUIDialog.EditTextDialogBuilder(this);
                roomBuilder.setTitle("填写房间名称");
                roomBuilder.setPlaceholder(R.string.please_input_room_name);
                roomBuilder.setInputType(InputType.TYPE_CLASS_TEXT);
                roomBuilder.addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                }).addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // Trimming makes input that is only spaces count as empty, so it is
                        // rejected with a toast and the dialog stays open for another try.
                        String name = roomBuilder.getEditText().getText().toString().trim();
                        if ("".equals(name)) {
                            ToastUtil.show(R.string.room_nameisnotnull, 2000);
                        } else {
                            // Passing "" as the device name makes ModifyDeviceMessage send only
                            // the Room field.
                            ModifyDeviceMessage(name, "");
                            dialog.dismiss();
                        }
                    }
                });
                roomBuilder.show();
                // Limits the field to one line of at most 20 characters; pasting 25 characters
                // keeps the first 20.
                roomBuilder.getEditText().setMaxLines(1);
                roomBuilder.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                break;
            case R.id.rl_beizhu:
                final QMUIDialog.EditTextDialogBuilder beizhuBuilder = new QMUIDialog.EditTextDialogBuilder(this);
                beizhuBuilder.setTitle("填写设备名称");
                beizhuBuilder.setPlaceholder(R.string.please_input_beizhu);
                beizhuBuilder.setInputType(InputType.TYPE_CLASS_TEXT);
                beizhuBuilder.addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                }).addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // Same empty check as the room dialog, with the device-name toast.
                        String name = beizhuBuilder.getEditText().getText().toString().trim();
                        if ("".equals(name)) {
                            ToastUtil.show(R.string.device_nameisnotnull, 2000);
                        } else {
                            // Passing "" as the room makes ModifyDeviceMessage send only the
                            // Device_Name field.
                            ModifyDeviceMessage("", name);
                            dialog.dismiss();
                        }
                    }
                });
                beizhuBuilder.show();
                beizhuBuilder.getEditText().setMaxLines(1);
                beizhuBuilder.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                break;
            case R.id.btn_remove:
                new QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("提示")
                        .setMessage(R.string.isUnBind)
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                // The confirm dialog closes first; the request then shows its own
                                // tipDialog while it runs.
                                dialog.dismiss();
                                unBindUserDevice();
                            }
                        }).show();

                break;
            case R.id.rl_account:
                Intent intent = new Intent(this, SecurityAccountActivity.class);
                // The security account screen receives only the device id, under the lowercase key
                // "device_id".
                intent.putExtra("device_id", detail.getDevice_Id());
                startActivity(intent);
                break;
        }
    }

    private void initData() {
        if (getIntent() != null) {
            detail = (DeviceDetail) getIntent().getSerializableExtra("deviceDetail");
        }
        detail = (DeviceDetail) getIntent().getSerializableExtra("deviceDetail");
    }

    /**
     * Sends only the non-empty fields, so the server changes just that field. For example,
     * ("Kitchen", "") builds {User_Id, Device_Id, Room=Kitchen} with no Device_Name key. The
     * callers always pass exactly one non-empty value.
     */
    private void ModifyDeviceMessage(final String Room, final String Device_Name) {
        Map<String, Object> map = new HashMap<>();
        map.put("User_Id", user_id);
        map.put("Device_Id", detail.getDevice_Id());
        if (!"".equals(Room))
            map.put("Room", Room);
        if (!"".equals(Device_Name))
            map.put("Device_Name", Device_Name);
        Log.e(TAG, "map=" + map);
        // Request id 0. onStart shows the progress dialog and onFinish hides it again after either
        // onSucceed or onFailed.
        RequestUtils.noHttpPostString(0, AHttp.UPDATE_USER_DEVICE, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Only an HTTP 200 body is parsed; any other HTTP code ends with no message to the
                // user.
                if (response.responseCode() == 200) {
                    String s = response.get();
                    Log.e(TAG, "========ModifyDeviceMessage========" + s);
                    BResult result = AHttp.getModifyDeviceResult(s);
                    // Server status 200 updates the screen and notifies listeners, 500 shows the
                    // server's message, and any other status does nothing visible.
                    if (result.getStatus() == 200) {
                        // Checks Room first, matching whichever argument was sent. A new device
                        // name updates both the header and the name row.
                        if (!"".equals(Room)) {
                            tv_roomname.setText(Room);
                        } else if (!"".equals(Device_Name)) {
                            tv_beizhu.setText(Device_Name);
                            tv_name.setText(Device_Name);
                        }
                        EventBusCarrier carrier = new EventBusCarrier();
                        // The "7777" type is the one DeviceDetailListActivity.handleEvent matches,
                        // which makes it fetch the device list again.
                        carrier.setEventType("7777");
                        EventBus.getDefault().post(carrier);
                        // Writes "1111" under DELETE_REFRESH in the "user_message" store;
                        // DeviceDetailListActivity writes "7777" under the same key when it is
                        // created.
                        SPUtil.getInstance("user_message").put("DELETE_REFRESH", "1111");
                        ToastUtil.show(result.getMsg(), 2000);
                    } else if (result.getStatus() == 500) {
                        ToastUtil.show(result.getMsg(), 2000);
                    }

                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Network failures are only logged; the progress dialog is still closed by
                // onFinish.
                Log.e("onFailed", "onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        });

    }

    /**
     * Posts User_Id and Device_Id with request id 0x2. On server status 200 it broadcasts the same
     * refresh event as an edit does, then closes this screen.
     */
    private void unBindUserDevice() {

        Map<String, Object> map = new HashMap<>();
        map.put("User_Id", user_id);
        map.put("Device_Id", detail.getDevice_Id());
        Log.e(TAG, "map=" + map);
        RequestUtils.noHttpPostString(2, AHttp.UNBIND_USER_DEVICE, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String s = response.get();
                    Log.e(TAG, "========unBindUserDevice========" + s);
                    BResult result = AHttp.getDeleteDeviceResult(s);
                    if (result.getStatus() == 200) {
                        ToastUtil.show(result.getMsg(), 2000);
                        EventBusCarrier carrier = new EventBusCarrier();
                        carrier.setEventType("7777");
                        EventBus.getDefault().post(carrier);
                        SPUtil.getInstance("user_message").put("DELETE_REFRESH", "1111");
                        // The event is posted before finish, so the list screen below has already
                        // begun reloading when it comes back into view.
                        finish();
                    } else if (result.getStatus() == 500) {
                        ToastUtil.show(result.getMsg(), 2000);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Failure is logged only, and the screen stays open.
                Log.e("onFailed", "onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        });
    }

}
