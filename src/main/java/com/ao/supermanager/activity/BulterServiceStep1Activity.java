/*
 * First step of activating the service, where the user must accept the policy before continuing.
 * getData stores the incoming device_id under temp_device_id in the user_message preferences; Next
 * opens BulterServiceStep2Activity and closes this page only when the checkbox is ticked. The link
 * opens the privacy policy in WebPolicyActivity, and both back and the right-hand action just
 * close the page.
 */
package com.ao.supermanager.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.WebPolicyActivity;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.utils.ToastUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

/**
 * 激活管家服务第一步
 */
public class BulterServiceStep1Activity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_left;
    private TextView mTextViewTitle;
    private Button btn_next;
    private CheckBox cb;
    private LinearLayout ll_content;
    private TextView mTextViewRight;
    private TextView tv_link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulter_service_stepone);
        QMUIStatusBarHelper.translucent(this);
        // getData touches no views, so it can run before initView.
        getData();
        initView();
        initListener();
    }

    private void initView() {
        rl_left = findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        btn_next = findViewById(R.id.btn_next);
        mTextViewTitle.setText(getResources().getString(R.string.bulter_service_title));
        cb = findViewById(R.id.cb);
        ll_content = findViewById(R.id.ll_content);
        mTextViewRight = findViewById(R.id.tv_right);
        // The right-hand title action is relabelled as skip; its click only finishes, the same as
        // back.
        mTextViewRight.setVisibility(View.VISIBLE);
        mTextViewRight.setText(getResources().getString(R.string.skip));
        tv_link = findViewById(R.id.tv_link);
        setStatusHeight();
    }

    /**
     * 设置status高度
     */
    private void setStatusHeight() {
        View view = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = statusheight;
        view.setLayoutParams(layoutParams);
    }

    String device_id = "";

    private void getData() {
        device_id = getIntent().getStringExtra("device_id");
        SharedPreferences sp = getSharedPreferences("user_message", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A missing extra gives null here, and putString with null removes the key instead of
        // storing a value.
        editor.putString("temp_device_id", device_id);
        // commit writes synchronously, so the value is on disk before the next screens run.
        editor.commit();
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        ll_content.setOnClickListener(this);
        mTextViewRight.setOnClickListener(this);
        tv_link.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_right:
                finish();
                break;
            case R.id.btn_next:
                // The checkbox is the only gate; without it the user gets a toast and stays here.
                if (cb.isChecked()) {
                    startActivity(new Intent(this, BulterServiceStep2Activity.class));
                    // This page is closed so that back from step two does not return to it.
                    finish();
                } else {
                    ToastUtil.show(R.string.please_cir_policy, 2000);
                }
                break;
            case R.id.tv_link:
                // WebPolicyActivity receives the page address and title as url and title extras.
                Intent intent = new Intent(this, WebPolicyActivity.class);
                intent.putExtra("url", "https://static.example/$web/app/img/html/updatePrivacyPolicy.html");
                intent.putExtra("title", getResources().getString(R.string.yinsixieyi));
                startActivity(intent);
                break;
        }
    }


    private String url = "https://www.vendor.example/Privacy-Policy/?lang=2052";

    /**
     * 是否同意激活条款
     *
     * @param agreen true:同意，false:不同意
     */
    private void SwitchNextButton(boolean agreen) {
        // Colours the next button grey when the terms are not accepted and blue when they are.
        if (!agreen) {
            btn_next.setBackgroundColor(getResources().getColor(R.color.bottom_gray));
        } else {
            btn_next.setBackgroundColor(getResources().getColor(R.color.bottom_blue));
        }
    }

}
