/*
 * Shows three push-notification switches (active service, news, scene log) and keeps them in step
 * with the server. On start it posts the stored phone number to fetch the user's three notice
 * statuses, then draws each switch and records its state in the matching int field. Tapping a
 * switch posts the opposite value for that kind to the update endpoint, and the image and field
 * change only after the server answers with status 200. The kind numbers 1, 2 and 3 mean the same
 * switch in onClick, pushSwitch and setSwitchView. tipDialog, statusheight and user_id are
 * inherited fields.
 */
package com.ao.supermanager.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.UserInfo;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送消息设置
 */
public class PushSettingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_left;
    private TextView mTextViewTitle;
    private ImageView iv_activity_switch, iv_scene_switch, iv_activeservice_switch;
    /**
     * Each of the three state fields holds the last value shown for its switch: 0 for off, 1 for
     * on. onClick reads them to pick the value to send, and setSwitchView is the only code that
     * changes them after the first load.
     */
    private int service_state = 0;//0:关闭，1：开启
    private int activity_state = 0;
    private int scene_state = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and initView must run before
        // initListener, which attaches listeners to the views it found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        QMUIStatusBarHelper.translucent(this);
        initView();
        initListener();
        // The fetch is asynchronous, so until it succeeds all three fields stay 0 and a tap would
        // send 1.
        getUserInfo(SpUtils.getPhone(this));
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    private void initView() {
        rl_left = findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.push_message_setting_title));
        iv_activity_switch = findViewById(R.id.iv_activity_switch);
        iv_scene_switch = findViewById(R.id.iv_scene_switch);
        iv_activeservice_switch = findViewById(R.id.iv_activeservice_switch);
        setStatusHeight();

    }

    /**
     * Besides sizing the status-bar placeholder to the inherited statusheight, this hides the
     * right-hand title button. The cast requires the placeholder's parent to be a LinearLayout.
     */
    private void setStatusHeight() {
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        tv_right.setOnClickListener(this);
        //设置状态栏的高度
        View v_statusBar = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        layoutParams.height = statusheight;
        v_statusBar.setLayoutParams(layoutParams);
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
        iv_activity_switch.setOnClickListener(this);
        iv_scene_switch.setOnClickListener(this);
        iv_activeservice_switch.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A tap that Util.isFastClick2 reports as a rapid repeat is dropped before any request is
        // made.
        if (Util.isFastClick2()) return;
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.iv_activeservice_switch:
                // Kind 1 is the active-service switch. The value sent is the opposite of the
                // current state: 0 sends 1 and 1 sends 0. Only the request happens here, and the
                // switch redraws when the server confirms.
                if (service_state == 0)
                    pushSwitch(1, 1, true);
                else
                    pushSwitch(1, 0, true);
                break;
            case R.id.iv_activity_switch:
                if (activity_state == 0)
                    pushSwitch(2, 1, true);
                else
                    pushSwitch(2, 0, true);
                break;
            case R.id.iv_scene_switch:
                if (scene_state == 0)
                    pushSwitch(3, 1, true);
                else
                    pushSwitch(3, 0, true);
                break;
        }
    }

    private void getUserInfo(String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("Mobile", phone);
        RequestUtils.noHttpPostString(5, AHttp.getUserInfo, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Responses with an HTTP code other than 200 are ignored, so the switches keep
                // their layout images.
                if (response.responseCode() == 200) {
                    String string = response.get();
                    Log.e("MainActivity", "========getUserInfo========" + string);
                    UserInfo information = AHttp.getUserInformation(string);
                    service_state = information.getActiveService_NoticeStatus();
                    activity_state = information.getNews_NoticeStatus();
                    scene_state = information.getSceneLog_NoticeStatus();
                    // setSwitchView treats any nonzero status as on, so a server value of 2 shows
                    // the open image and stores 1.
                    setSwitchView(1, information.getActiveService_NoticeStatus());
                    setSwitchView(2, information.getNews_NoticeStatus());
                    setSwitchView(3, information.getSceneLog_NoticeStatus());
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

    /**
     * kind picks which server field is set to state, and isshow decides whether the progress
     * dialog is shown for this call. A kind outside 1 to 3 sends only User_Id.
     */
    private void pushSwitch(int kind, int state, boolean isshow) {
        Map<String, Object> map = new HashMap<>();
        switch (kind) {
            case 1:
                map.put("ActiveService_NoticeStatus", state);
                break;
            case 2:
                map.put("News_NoticeStatus", state);
                break;
            case 3://场景
                map.put("SceneLog_NoticeStatus", state);
                break;
        }
        map.put("User_Id", user_id);
        RequestUtils.noHttpPostString(3, AHttp.UPDATE_NOTICE_STATE, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                if (isshow)
                    tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    // The body is parsed into a CResult whose own status and msg decide the
                    // outcome, apart from the HTTP code.
                    CResult result = AHttp.getUpdateRoomDevice(response.get());

                    // Only a result status of 200 redraws the switch with the value that was sent.
                    // The server message is toasted in both branches.
                    if (result.getStatus() == 200) {
                        if (kind == 1)
                            setSwitchView(1, state);
                        else if (kind == 2)
                            setSwitchView(2, state);
                        else if (kind == 3)
                            setSwitchView(3, state);
                        ToastUtil.show(result.getMsg());
                    } else {
                        ToastUtil.show(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e("onFailed", "onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {
                if (isshow)
                    tipDialog.dismiss();
            }
        });
    }

    /**
     * kind selects the image view and state field to update. A state of 0 shows the closed image
     * and stores 0, and any other value shows the open image and stores 1. For example,
     * setSwitchView(2, 5) opens the news switch and sets activity_state to 1. An unknown kind does
     * nothing.
     */
    private void setSwitchView(int kind, int state) {
        switch (kind) {
            case 1:
                if (state == 0) {
                    iv_activeservice_switch.setImageResource(R.mipmap.xia_switch_close);
                    service_state = 0;
                } else {
                    iv_activeservice_switch.setImageResource(R.mipmap.xia_switch_open);
                    service_state = 1;
                }
                break;
            case 2:
                if (state == 0) {
                    iv_activity_switch.setImageResource(R.mipmap.xia_switch_close);
                    activity_state = 0;
                } else {
                    iv_activity_switch.setImageResource(R.mipmap.xia_switch_open);
                    activity_state = 1;
                }
                break;
            case 3://场景
                if (state == 0) {
                    iv_scene_switch.setImageResource(R.mipmap.xia_switch_close);
                    scene_state = 0;
                } else {
                    iv_scene_switch.setImageResource(R.mipmap.xia_switch_open);
                    scene_state = 1;
                }
                break;
        }
    }
}
