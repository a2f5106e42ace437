/*
 * Settings page with two rows that each open WebPolicyActivity with a "url" and "title" extra,
 * plus a back row. Clicks pass through a fast-click guard first. The title bar's right text is
 * hidden and the spacer is sized to the inherited statusheight.
 */
package com.ao.supermanager.activity.v2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.Util;

/**
 * 隐私与服务协议：两项入口，分别打开隐私政策(登录页保存的地址)和用户协议
 */
public class PrivateAndServiceActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_left, rl_private, rl_service;
    private TextView mTextViewTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_and_service);
        initView();
    }

    private void initView() {
        rl_left = findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.private_and_service));
        rl_private = findViewById(R.id.rl_private);
        rl_service = findViewById(R.id.rl_service);
        rl_left.setOnClickListener(this);
        rl_private.setOnClickListener(this);
        rl_service.setOnClickListener(this);
        // Must run after setContentView, because it looks up tv_right and v_statusBar.
        setStatusHeight();
    }

    private void setStatusHeight() {
        findViewById(R.id.tv_right).setVisibility(View.GONE);
        View v_statusBar = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        layoutParams.height = statusheight;
        v_statusBar.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Drops clicks that Util.isFastClick2 flags, so a double tap does not open two pages.
        if (Util.isFastClick2()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.rl_private: {
                //隐私协议
                Intent secret = new Intent(this, WebPolicyActivity.class);
                // The URL is read at click time, so the latest saved value is used.
                secret.putExtra("url", SpUtils.getSerUrl(this));
                secret.putExtra("title", getResources().getString(R.string.yinsixieyi));
                startActivity(secret);
            }
            break;
            case R.id.rl_service: {
                //用户协议
                Intent useAgreement = new Intent(this, WebPolicyActivity.class);
                // The user agreement uses a fixed address, unlike the privacy policy.
                useAgreement.putExtra("url", "https://docs.example/html/userAgreement.html");
                useAgreement.putExtra("title", getResources().getString(R.string.yonghuxieyi));
                startActivity(useAgreement);
            }
            break;
        }
    }
}
