/*
 * Shows the outcome of a system clone from the integer extra "cloneType": 0 (also the value when
 * the extra is missing) gives the success icon, text and a confirm label, and 1 gives the failure
 * icon, text and a retry label. The back area and the button both just finish the screen. onCreate
 * calls setPageView last because it writes to the views that initView looks up.
 */
package com.ao.supermanager.ecubackup;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

/**
 * 系统克隆——完成
 * 根据type显示不同的内容
 */
public class SysCloneCompleteActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_left;
    private TextView tv_right;
    private TextView tv_title;
    private Button btn_next;
    private View v_statusBar;
    private ImageView iv;
    private TextView tv_result;
    /**
     * Overwritten in initData; the initializer only matters before that call.
     */
    private int cloneType = CLONE_SUCCESS;//0-克隆成功，1-克隆失败
    private static int CLONE_SUCCESS = 0;
    private static int CLONE_ERROR = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_clone_complete);
        QMUIStatusBarHelper.translucent(this);//设置状态栏透明
        initData();
        initView();
        initListener();
        setPageView();
    }

    private void setPageView() {
        // Values other than 0 or 1 match neither branch, so the layout's own image and texts stay
        // unchanged.
        if (cloneType == CLONE_SUCCESS){
            iv.setBackgroundResource(R.mipmap.xia_sysclone_successlogo);
            tv_result.setText("克隆成功!");
            btn_next.setText("确定");

        }else if(cloneType == CLONE_ERROR){
            iv.setBackgroundResource(R.mipmap.xia_sysclone_errorlogo);
            tv_result.setText("克隆失败!");
            btn_next.setText("返回重试");
        }
    }

    private void initData() {
        // A missing extra yields 0, which selects the success page.
        cloneType = getIntent().getIntExtra("cloneType",0);
    }

    private void initView() {
        rl_left = (RelativeLayout)findViewById(R.id.rl_left);

        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(getResources().getString(R.string.sure));
        tv_right.setVisibility(View.GONE);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.sys_clone));
        v_statusBar = (View) findViewById(R.id.v_statusBar);
        btn_next = (Button)findViewById(R.id.btn_next);
        iv = (ImageView)findViewById(R.id.iv);
        tv_result = (TextView)findViewById(R.id.tv_result);
        setStatusHeight();
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }
    //获取statusBar高度，并设置view的高度
    private void setStatusHeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        layoutParams.height = statusheight;
        v_statusBar.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.rl_left:
                finish();
                break;
            case R.id.btn_next:
                // Both the confirm and the retry label only close this screen; retrying means
                // returning to the previous one.
                finish();
                break;
        }
    }
}
