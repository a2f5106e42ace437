/*
 * Shows one family's settings (name, room count, city, and the optional double-link and
 * system-clone rows) and lets the user rename, share or delete the family, or open related pages.
 * onCreate builds the views, fills them from the intent's family object and fires a family-info
 * request whose reply decides which optional rows appear. Every network call goes through request,
 * whose state code selects how a success is applied and which EventBus events are posted for other
 * screens. The activity also subscribes to EventBus between onCreate and onDestroy to refresh the
 * room count, the clone state and the double-link info. familyInfoBean stays null until the info
 * reply arrives, so the clone and double-link launchers do nothing before then.
 */
package com.ao.supermanager.activity.v2;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.SecurityAccountActivity;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.MyFamily;
import com.ao.supermanager.bean.v2.FamilyInfoBean;
import com.ao.supermanager.doubleconnect.DoubleConnectSettingActivity;
import com.ao.supermanager.ecubackup.SysCloneAllowedActivity;
import com.ao.supermanager.ecubackup.SysCloneStartActivity;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.net.NetStatus;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SPUtil;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.ao.supermanager.view.AOSmithEditTextDialog;
import com.huawei.hms.framework.common.StringUtils;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FamilySettingActivity extends BaseActivity {

    /**
     * Static, so it outlives this screen and is shared by all instances; each successful info
     * reply overwrites it with that family's G4 id.
     */
    public static String currentImei;

    /**
     * Filled only by handlerFamilyInfo from the server reply; the clone and double-link launchers
     * and the clone events rely on it.
     */
    private FamilyInfoBean familyInfoBean;
    /**
     * Comes from the intent extra and may be null, in which case the name, room and city fields
     * fall back to empty or zero.
     */
    private MyFamily familyInfo;

    private TextView tvFamilyName;
    private TextView tvRoomCount;
    private TextView tvCity;
    private TextView tvDoubleLink;
    private TextView tvSystemClone;

    private RelativeLayout rlDoubleLink;
    private RelativeLayout rlSystemClone;

    private Button btnDelete;

    /**
     * True when the inherited family_id equals currFamilyId. It hides the delete button and makes
     * a successful rename also update the stored default family name.
     */
    private boolean isDefFamily;

    /**
     * Index of this family in the caller's list, or -1 when no "position" extra was given. It is
     * sent back in the DLF and UDF events.
     */
    private int familyListPosition;
    private static final int DEFAULT_TOAST_SHOW_DURATION = 2000;
    /**
     * State codes passed to showEditDialog and request, where they pick the action to send and the
     * way a success is handled.
     */
    private static final int UPDATE_FAMILY_NAME = 1;
    private static final int SHARE_FAMILY = 2;
    private static final int DELETE_FAMILY = 0;
    private static final int FAMILY_INFO = 3;

    /**
     * When false, onStart and onFinish skip the loading dialog. Only the DOUBLE_LINK_OPEN refresh
     * clears it and nothing sets it back, so every later request also runs without the dialog.
     */
    private boolean isShowLoading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_setting);
        initView();
        initData();

        // Registered after initData, so an event can only arrive once the views are bound.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        Intent intent = getIntent();

        familyInfo = (MyFamily) intent.getSerializableExtra("family_info");
        familyListPosition = intent.getIntExtra("position", -1);

        String familyName = familyInfo != null ? familyInfo.getFamily_Name() : "";

        int roomCount = familyInfo != null ? familyInfo.getRoom_Count() : 0;

        String city = familyInfo != null ? familyInfo.getCity() : "";

        // Must run after initView, because btnDelete is hidden here.
        isDefFamily = family_id.equals(currFamilyId);
        if (isDefFamily) {
            btnDelete.setVisibility(View.GONE);
        }

        // A name that is a mobile number is shown in phone-number format. Any other name is shown
        // as it is.
        if (Util.isMobileNO(familyName)) {
            tvFamilyName.setText(Util.phoneNumberFormat(familyName));
        } else {
            tvFamilyName.setText(familyName);
        }

        // For example, a count of 3 gives "3个房间". Later RMC events build this label from
        // R.string.room_cunt instead.
        tvRoomCount.setText(roomCount + "个房间");
        tvCity.setText(city);

        // Loads the server-side family details; the reply goes to handlerFamilyInfo.
        request(getRequestBody(), AHttp.GET_FAMILY_INFO, FAMILY_INFO, null);
    }

    /**
     * Does nothing until the info reply has arrived. A family with cloning already switched on
     * opens the start page; otherwise it opens the page that allows cloning. Both need a current
     * family id and a G4 id.
     */
    private void startSysClonePage() {
        if (familyInfoBean == null) {
            return;
        }

        String imei = familyInfoBean.getG4Id();
        if (TextUtils.isEmpty(currFamilyId) || TextUtils.isEmpty(imei)) {
            ToastUtil.show(R.string.imei_is_null);
            return;
        }

        Intent intent = new Intent();

        if (familyInfoBean.isSystemCloneSwitch()) {
            intent.setClass(this, SysCloneStartActivity.class);
        } else {
            intent.setClass(this, SysCloneAllowedActivity.class);
        }

        intent.putExtra("clone_family_id", currFamilyId);

        startActivity(intent);
    }

    /**
     * Same guards as startSysClonePage. The target page gets no extras, so it must find the family
     * some other way, such as the static currentImei.
     */
    private void startDoubleConnectPage() {
        if (familyInfoBean == null) {
            return;
        }

        if (TextUtils.isEmpty(currFamilyId) || TextUtils.isEmpty(familyInfoBean.getG4Id())) {
            ToastUtil.show(R.string.imei_is_null);
            return;
        }

        startActivity(new Intent(FamilySettingActivity.this,
                DoubleConnectSettingActivity.class));
    }

    /**
     * @param title   标题
     * @param hint    输入提示
     * @param content 显示内容
     */
    private void showEditDialog(String title, String hint, String content, int type, int state) {
        // type is passed on to the dialog: callers use 1 for rename, 3 for share and 2 for delete.
        // state picks the action run on confirm. The dialog stays open after a failed request and
        // is closed only in the success branches of request.
        AOSmithEditTextDialog dialog = new AOSmithEditTextDialog(this, R.style.ao_smith_dialog, type);
        dialog.setTitleText(title);
        dialog.setMessage(content, false);
        dialog.setEditTextHint(hint);

        dialog.setYesOnclickListener(new AOSmithEditTextDialog.YesOnclickListener() {
            @Override
            public void onYesOnclick(String et) {
                if (UPDATE_FAMILY_NAME == state) {
                    // update family name
                    if (content.equals(et)) {
                        dialog.dismiss();
                        return;
                    }
                    Map<String, Object> body = getRequestBody();
                    body.put("familyName", et);
                    request(body, AHttp.UPDATE_USER_FAMILY_NAME_V2, state, dialog);
                } else if (DELETE_FAMILY == state) {
                    // delete family
                    request(getRequestBody(), AHttp.DELETE_MY_FAMILY, state, dialog);
                } else if (SHARE_FAMILY == state) {
                    // share family
                    if (TextUtils.isEmpty(et)) {
                        ToastUtil.show(R.string.tel_not_blank, DEFAULT_TOAST_SHOW_DURATION);
                        return;
                    }
                    if (!Util.isMobileNO(et)) {
                        ToastUtil.show(R.string.tel_not_corrent, DEFAULT_TOAST_SHOW_DURATION);
                        return;
                    }
                    // The user's own number is read from the "user_message" preferences under
                    // "mobile", defaulting to "".
                    if (StringUtils.strEquals(et, (String) SPUtil.getInstance(
                            "user_message").get("mobile", ""))) {
                        ToastUtil.show(R.string.cannot_share_with_yourself,
                                DEFAULT_TOAST_SHOW_DURATION);
                        return;
                    }

                    Map<String, Object> body = getRequestBody();
                    body.put("mobile", et);
                    request(body, AHttp.SHARE_FAMILY_V2, state, dialog);
                }
            }
        });

        dialog.setNoOnclickListener(new AOSmithEditTextDialog.NoOnclickListener() {
            @Override
            public void onNoOnclick() {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Builds a new map on each call, so callers can add keys such as familyName or mobile without
     * affecting other requests.
     */
    private Map<String, Object> getRequestBody() {
        Map<String, Object> body = new HashMap<>();

        body.put("userId", user_id);
        body.put("familyId", currFamilyId);

        return body;
    }

    private void initView() {
        TextView topTitle = findViewById(R.id.tv_title);
        topTitle.setText(getResources().getString(R.string.fs_title));
        topTitle.setTextColor(getResources().getColor(R.color.xia_black));

        tvFamilyName = findViewById(R.id.tv_fs_nameValue);
        tvRoomCount = findViewById(R.id.tv_fs_rm_value);
        tvCity = findViewById(R.id.tv_fs_cityValue);
        tvDoubleLink = findViewById(R.id.tv_fs_dlValue);
        tvSystemClone = findViewById(R.id.tv_fs_system_clone_value);

        rlDoubleLink = findViewById(R.id.rl_fs_double_line);
        rlSystemClone = findViewById(R.id.rl_fs_system_cloe);

        // RelativeLayout
        findViewById(R.id.rl_fs_familyName).setOnClickListener(this);
        findViewById(R.id.rl_fs_roomManager).setOnClickListener(this);
        findViewById(R.id.rl_fs_city).setOnClickListener(this);
        findViewById(R.id.rl_fs_sharing).setOnClickListener(this);
        findViewById(R.id.rl_fs_accountSec).setOnClickListener(this);
        findViewById(R.id.rl_fs_role).setOnClickListener(this);
        rlDoubleLink.setOnClickListener(this);
        rlSystemClone.setOnClickListener(this);
        findViewById(R.id.rl_left).setOnClickListener(this);
        // Button
        btnDelete = findViewById(R.id.btn_fs_delete);
        btnDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.rl_fs_familyName:
                showEditDialog(getResources().getString(R.string.family_name), "",
                        tvFamilyName.getText().toString(), 1, UPDATE_FAMILY_NAME);
                break;
            case R.id.rl_fs_roomManager:
                startActivity(new Intent(FamilySettingActivity.this,
                        RoomManagerActivity.class));
                break;
            case R.id.rl_fs_sharing:
                showEditDialog(getResources().getString(R.string.share_family),
                        getResources().getString(R.string.input_phone_number), "",
                        3, SHARE_FAMILY);
                break;
            case R.id.rl_fs_accountSec:
                startActivity(new Intent(FamilySettingActivity.this,
                        SecurityAccountActivity.class));
                break;
            case R.id.btn_fs_delete:
                deleteFamily();
                break;
            case R.id.rl_fs_role:
                Intent intent = new Intent(FamilySettingActivity.this,
                        RoleManagementActivity.class);
                // Uses the intent's family id when there is one, otherwise currFamilyId.
                intent.putExtra("familyId", familyInfo != null ? familyInfo.getFamily_Id() : currFamilyId);
                startActivity(intent);
                break;
            case R.id.rl_fs_double_line:
                startDoubleConnectPage();
                break;
            case R.id.rl_fs_system_cloe:
                startSysClonePage();
                break;
        }
    }

    private void deleteFamily() {
        showEditDialog(getResources().getString(R.string.is_delete_family), "",
                getResources().getString(R.string.delete_family_tips), 2, DELETE_FAMILY);
    }


    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusCarrier eventBusCarrier) {
        // RMC carries the new room count as an Integer; any other payload is ignored.
        if ("RMC".equals(eventBusCarrier.getEventType())) {
            Object object = eventBusCarrier.getObject();
            if (object instanceof Integer) {
                int integer = (int) object;
                tvRoomCount.setText(integer + getResources().getString(R.string.room_cunt));
            }
        } else if ("CLONE_STATE_OPEN".equals(eventBusCarrier.getEventType())) {
            // The clone pages report a switch change here. The cached bean is updated so the next
            // tap on the clone row opens the matching page.
            tvSystemClone.setText(getResources().getString(R.string.opened));
            familyInfoBean.setSystemCloneSwitch(true);
        } else if ("CLONE_STATE_CLOSE".equals(eventBusCarrier.getEventType())) {
            tvSystemClone.setText(getResources().getString(R.string.not_open));
            familyInfoBean.setSystemCloneSwitch(false);
        } else if("DOUBLE_LINK_OPEN".equals(eventBusCarrier.getEventType())){
            // Reloads family info without the loading dialog so the double-link row shows the new
            // state.
            isShowLoading = false;
            request(getRequestBody(), AHttp.GET_FAMILY_INFO, FAMILY_INFO, null);
        }
    }

    private void request(final Map<String, Object> body, final String url, final int state,
                         final Dialog dialog) {

        // Posts body to url with request id 0. The listener shows the loading dialog in onStart,
        // applies results in onSucceed, toasts in onFailed and hides the dialog in onFinish.
        RequestUtils.noHttpNewPostString(0, url, body,
                new OnBaseResponseListener<String>(getApplicationContext(), new HttpInterceptorListener() {
                    @Override
                    public void onStart(int what) {
                        if (isFinishing() || !isShowLoading) {
                            return;
                        }
                        tipDialog.show();
                    }

                    @Override
                    public void onSucceed(int what, Response response) {
                        Log.i(TAG, "url: " + url + ", code：" + response.responseCode());
                        Log.i(TAG, "content:" + response.get());

                        // Only a 200 response is parsed. Any other HTTP code goes to the shared
                        // server-error handler, and nothing else happens.
                        if (200 != response.responseCode()) {
                            Util.showServerErrorIntercept(response);
                            return;
                        }

                        NetStatus status = AHttp.getStatus((String) response.get());

                        // A status of 500 inside the body is an application error: its message is
                        // shown and no state branch runs.
                        if (500 == status.getStatus()) {
                            ToastUtil.show(status.getMessage());
                            return;
                        }

                        if (FAMILY_INFO == state) {
                            FamilyInfoBean bean = AHttp.getFamilyInfo((String) response.get());
                            handlerFamilyInfo(bean);
                        } else if (DELETE_FAMILY == state) {
                            ToastUtil.show("删除成功");
                            // DLF lets the list screen remove the entry at this position; it is
                            // sent only when a position was given.
                            if (-1 != familyListPosition) {
                                EventBusCarrier carrier = new EventBusCarrier();
                                carrier.setEventType("DLF");
                                carrier.setObject(familyListPosition);
                                EventBus.getDefault().post(carrier);
                            }
                            // Closes the confirm dialog and the loading dialog before finishing
                            // this screen.
                            dialog.dismiss();
                            tipDialog.dismiss();
                            finish();
                        } else if (UPDATE_FAMILY_NAME == state) {
                            ToastUtil.show("修改成功");
                            // The name is read back from the sent body, so the screen and the
                            // events show exactly what the server accepted.
                            String familyName = (String) body.get("familyName");
                            if (familyInfo != null) {
                                EventBusCarrier carrier = new EventBusCarrier();
                                carrier.setEventType("UDF");
                                // UDF carries a (position, name) pair, so the list can update that
                                // row; it is posted only when a family object came with the
                                // intent.
                                carrier.setObject(new Pair<>(familyListPosition, familyName));
                                EventBus.getDefault().post(carrier);
                                if (isDefFamily) {
                                    // also update the stored default family name
                                    SpUtils.setFamilyName(FamilySettingActivity.this, familyName);
                                    carrier = new EventBusCarrier();
                                    carrier.setEventType("=M_F_N");
                                    EventBus.getDefault().post(carrier);
                                }
                            }
                            tvFamilyName.setText(familyName);
                            dialog.dismiss();
                        } else if (SHARE_FAMILY == state) {
                            dialog.dismiss();

                            String phone = (String) body.get("mobile");
                            // The confirm dialog closes first, then a separate dialog shows the
                            // number the family was shared with.
                            openShareSuccessDialog(phone);
                        }
                    }

                    @Override
                    public void onFailed(int what, Response response) {
                        // A failed request leaves any open edit dialog as it is, so the user can
                        // try again.
                        ToastUtil.show(R.string.net_error);
                    }

                    @Override
                    public void onFinish(int what) {
                        // Uses the same guard as onStart, so the loading dialog is only hidden if
                        // it was shown.
                        if (isFinishing() || !isShowLoading) {
                            return;
                        }
                        tipDialog.dismiss();
                    }
                }));
    }

    /**
     * Builds a dialog from a custom layout that can only be closed with its confirm button.
     */
    private void openShareSuccessDialog(String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ao_smith_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_with_share_success, null);

        TextView content = view.findViewById(R.id.tv_dialog_content);
        TextView sure = view.findViewById(R.id.tv_dialog_sure);

        Dialog dialog = builder.create();
        dialog.show();
        // Set after show, so the custom view replaces the layout the AlertDialog puts in place.
        dialog.getWindow().setContentView(view);
        dialog.setCancelable(false);

        content.setText(Util.phoneNumberFormat(phone));

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Stores the reply and updates the screen. A null bean (a parse failure) leaves everything
     * unchanged. The optional rows are only ever made visible here, never hidden again.
     */
    private void handlerFamilyInfo(FamilyInfoBean bean) {
        if (null == bean) {
            Log.i(TAG, "get family info content error");
            return;
        }

        currentImei = bean.getG4Id();
        if (familyInfo != null) {
            // Keeps the intent's family object in step with the server's G4 id.
            familyInfo.setG4_Id(bean.getG4Id());
        }
        familyInfoBean = bean;

        tvCity.setText(bean.getCity());

        if (bean.isDoubleLink()) {
            rlDoubleLink.setVisibility(View.VISIBLE);
            tvDoubleLink.setText(bean.isDoubleLinkSwitch() ? getResources().getString(R.string.opened)
                    : getResources().getString(R.string.not_open));
        }

        if (bean.isSystemClone()) {
            rlSystemClone.setVisibility(View.VISIBLE);
            tvSystemClone.setText(bean.isSystemCloneSwitch() ? getResources().getString(R.string.opened)
                    : getResources().getString(R.string.not_open));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so a destroyed screen receives no more events.
        EventBus.getDefault().unregister(this);
    }
}
