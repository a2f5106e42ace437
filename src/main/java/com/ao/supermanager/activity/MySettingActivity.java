/*
 * Shows the user's devices under a title bar. onCreate sets up the translucent status bar and a
 * loading dialog, then requests the device list once. A successful reply is copied into a Bundle
 * and placed in fl_content as a new MySettingFragment. The dialog stays up from the request's
 * start to its finish.
 */
package com.ao.supermanager.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseFragmentActivity;
import com.ao.supermanager.bean.HomeDevice;
import com.ao.supermanager.bean.HomeListRes;
import com.ao.supermanager.fragment.home.MySettingFragment;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的设备：第一代首页的“我的设备”入口。取用户的设备列表，交给 MySettingFragment 以宫格显示。
 */
public class MySettingActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout rl_left;
    /**
     * Loading dialog shown in onStart and dismissed in onFinish of the request.
     */
    private QMUITipDialog tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        rl_left = findViewById(R.id.rl_left);
        rl_left.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.my_setting_title);
        View statusBar = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
        // The spacer view takes its height from the inherited statusheight; its layout params must
        // be LinearLayout params or the cast fails.
        layoutParams.height = statusheight;
        statusBar.setLayoutParams(layoutParams);
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载")
                .create();
        // Requested only once, when the activity is created; nothing reloads the list later.
        getDeviceList();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_left) {
            finish();
        }
    }

    /**
     * 取用户的设备，交给 MySettingFragment 显示
     */
    private void getDeviceList() {
        Map<String, Object> map = new HashMap<>();
        map.put("User_Id", SpUtils.getUserId(this));
        map.put("Room", "");
        RequestUtils.noHttpPostString(0, AHttp.HomeProductList, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // Skipped while the activity is finishing, so no dialog is shown over a closing
                // window.
                if (!isFinishing()) {
                    tipDialog.show();
                }
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Both the HTTP code and the body's status must be 200 and the list non-null.
                // Otherwise nothing is shown and no message appears.
                if (response.responseCode() == 200) {
                    HomeListRes listRes = AHttp.getHomeList(response.get());
                    if (listRes.getStatus() == 200 && listRes.getHomedevices() != null) {
                        Bundle bundle = new Bundle();
                        // Copied into an ArrayList so it can go into the Bundle as a Serializable.
                        bundle.putSerializable("devices", new ArrayList<HomeDevice>(listRes.getHomedevices()));
                        bundle.putInt("position", 0);
                        MySettingFragment fragment = new MySettingFragment();
                        fragment.setArguments(bundle);
                        // replace keeps a single fragment in fl_content. commitAllowingStateLoss
                        // lets the commit succeed even if the reply arrives after the state was
                        // saved.
                        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment)
                                .commitAllowingStateLoss();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                if (!isFinishing()) {
                    tipDialog.dismiss();
                }
            }
        });
    }
}
