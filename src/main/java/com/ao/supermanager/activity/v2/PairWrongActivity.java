/*
 * Shown after device pairing fails, this screen lets the user go back, retry by closing it, or
 * open the manual pairing guide. The guide receives the device type and banner URL this screen was
 * started with. onCreate reads those extras and registers with EventBus. An event of type
 * MANNUAL_WORNG_KILL or 999999 also closes the screen.
 */
package com.ao.supermanager.activity.v2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.bean.EventBusCarrier;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 配对错误的界面
 */
public class PairWrongActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_manual;
    private QMUIRoundButton btn_retry;
    private RelativeLayout rl_left;
    /**
     * initData overwrites this with the intent extra, which is null if the starter did not supply
     * it.
     */
    private String banner_url = "";
    private DeviceTypeDetail deviceTypeDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pair_wrong_);
        QMUIStatusBarHelper.translucent(this);
        initView();
        initData();

        EventBus.getDefault().register(this);
    }

    private void initData() {
        deviceTypeDetail = (DeviceTypeDetail) getIntent().getSerializableExtra("deviceTypeDetail");
        banner_url = getIntent().getStringExtra("banner_url");
    }

    private void initView() {
        tv_manual = (TextView) findViewById(R.id.tv_manual);
        tv_manual.setOnClickListener(this);
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        rl_left.setOnClickListener(this);
        btn_retry=(QMUIRoundButton) findViewById(R.id.btn_retry);
        btn_retry.setOnClickListener(this);
        setStatusHeight();
    }

    private void setStatusHeight(){
        // The shared title bar's right button is hidden on this screen.
        TextView tv_right=(TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        View v_statusBar = findViewById(R.id.v_statusBar);
        // The cast requires v_statusBar inside a LinearLayout; its height is set from the
        // inherited statusheight.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        layoutParams.height = statusheight;
        v_statusBar.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
            // Retry and back both just finish, returning to the screen that started this one.
            case R.id.btn_retry:
                finish();
                break;
            case R.id.tv_manual:
                Intent intent = new Intent(PairWrongActivity.this, ManualPairGuideActivity.class);

                intent.putExtra("banner_url", banner_url);
                // Forwards the same data this screen received, so the manual guide works with the
                // same device type.
                intent.putExtra("deviceTypeDetail", deviceTypeDetail);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a finished screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so finish is called from the UI thread whatever thread posted the
     * event.
     */
    @Subscribe(priority = 200, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusCarrier eventBusCarrier) {
        Log.e(TAG, "onEvent");
        if (eventBusCarrier.getEventType().equals("MANNUAL_WORNG_KILL")) {
            finish();
        }
        if (eventBusCarrier.getEventType().equals("999999")) {
            Log.e(TAG, "onEvent2");
            finish();
        }
    }

}
