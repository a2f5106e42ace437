package com.ao.supermanager.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * 手动配网（热点配网）失败的界面
 */
public class ManualWrongPairActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Opened without extras by the soft-AP and manual pairing screens, which finish themselves. Back
     * and retry both close this screen and return to the one the pairing was started from.
     */
    private RelativeLayout rl_left;
    private QMUIRoundButton btn_retry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_wrong_pair);
        QMUIStatusBarHelper.translucent(this);
        initView();
    }

    private void initView() {
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        rl_left.setOnClickListener(this);
        btn_retry = (QMUIRoundButton) findViewById(R.id.btn_retry);
        btn_retry.setOnClickListener(this);
        setStatusHeight();
    }

    private void setStatusHeight() {
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        View v_statusBar = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        layoutParams.height = statusheight;
        v_statusBar.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
            // 重试：回到开始配网的界面重新操作
            case R.id.btn_retry:
                finish();
                break;
        }
    }
}
