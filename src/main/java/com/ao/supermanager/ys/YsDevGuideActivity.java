/*
 * Shows a device-connection guide picture and text, then lets the user continue to
 * YsScanGetMessageActivity only after ticking a confirmation checkbox. onCreate reads a
 * DeviceTypeDetail from the launching intent, binds the views and their click handling, then fills
 * the picture and text from a connect tip taken either from the device type itself or from its
 * selected secondary type. The detail object is handed unchanged to the next screen.
 */
package com.ao.supermanager.ys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.bean.v2.LinkTip;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public class YsDevGuideActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_left;
    private TextView mTextViewTitle;
    private ImageView iv_pruduct;
    private TextView tv_product_detail;
    private CheckBox cb;
    private Button btn_next;
    private LinearLayout ll_content;
    /**
     * Read in initData from the CONSTANT.PRO_DETAIL_ENTITY_KEY extra; onCreate uses it without a
     * null check, so the launching screen must supply it.
     */
    DeviceTypeDetail deviceTypeDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ys_dev_guide);
        QMUIStatusBarHelper.translucent(this);
        // initData must run first because the tip lookup below needs deviceTypeDetail, and
        // initView must precede initListener because the listeners are set on the views it finds.
        initData();
        initView();
        initListener();
        // An Is_Secondary value of 0 takes tips from the device type itself; any other value uses
        // the secondary type at getSecoundSelectedPosition, which must be a valid index.
        if (deviceTypeDetail.getIs_Secondary() == 0) {
            LinkTip linkTip = Util.getLinkTip(0, deviceTypeDetail.getConnectTipList());
            if (linkTip != null) {
                Glide.with(this).load(linkTip.getPicUrl()).into(iv_pruduct);
                // Turns each literal backslash-n pair in the stored text into a real line break,
                // so "Step 1\nStep 2" stored as plain characters shows on two lines.
                tv_product_detail.setText(linkTip.getmContent().replace("\\n", "\n"));
            }
        } else {
            int secoundSelectedPosition = deviceTypeDetail.getSecoundSelectedPosition();
            LinkTip linkTip = Util.getLinkTip(0, deviceTypeDetail.getSecDeviceTypeDetails().get(secoundSelectedPosition).getConnectTipList());
            if (linkTip != null) {
                Glide.with(this).load(linkTip.getPicUrl()).into(iv_pruduct);
                tv_product_detail.setText(linkTip.getmContent().replace("\\n", "\n"));
            }
        }
    }

    private void initView() {
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        mTextViewTitle = (TextView) findViewById(R.id.tv_title);
        btn_next = (Button) findViewById(R.id.btn_next);
        mTextViewTitle.setText(getResources().getString(R.string.device_connecting));
        iv_pruduct = (ImageView) findViewById(R.id.iv_pruduct);
        tv_product_detail = (TextView) findViewById(R.id.tv_product_detail);
        cb = (CheckBox) findViewById(R.id.cb);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        setStatusHeight();
    }

    /**
     * 隐藏右侧标题并设置状态栏高度
     */
    private void setStatusHeight() {
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        View statusBarView = findViewById(R.id.v_statusBar);
        // The cast requires v_statusBar to sit in a LinearLayout; its height becomes the
        // statusheight inherited from BaseActivity.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        linearLayoutParams.height = statusheight;
        statusBarView.setLayoutParams(linearLayoutParams);
    }

    private void initData() {
        if (getIntent() != null) {
            deviceTypeDetail = (DeviceTypeDetail) getIntent().getSerializableExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY);
        }
    }


    private void initListener() {
        rl_left.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        ll_content.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.btn_next:
                if (!cb.isChecked()) {
                    ToastUtil.show(R.string.please_cir_checkbox, 2000);
                } else {
                    Intent intent = new Intent(this, YsScanGetMessageActivity.class);
                    // The detail travels on under the key "deviceTypeDetail", and finish removes
                    // this guide from the back stack.
                    intent.putExtra("deviceTypeDetail", deviceTypeDetail);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.ll_content:
                // Tapping anywhere in the content area flips the checkbox, giving a larger target
                // than the box itself.
                cb.setChecked(!cb.isChecked());
                break;
        }


    }
}
