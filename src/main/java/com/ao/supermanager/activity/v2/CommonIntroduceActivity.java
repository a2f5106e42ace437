/*
 * Shows a simple introduction page built from three Intent extras: an image URL, body text and a
 * title. onCreate reads them before binding the views so initView can display them at once. Both
 * the back area and the read button only close the screen.
 */
package com.ao.supermanager.activity.v2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.v2.SceneSecTip;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;
import java.util.List;

public class CommonIntroduceActivity extends BaseActivity implements View.OnClickListener {
    private QMUIRoundButton btn_read;
    private String url = "";
    private String content = "";
    private String title = "";
    private List<SceneSecTip> sceneSecTips = new ArrayList<>();
    private TextView tv_right;
    private RelativeLayout rl_left;
    private TextView tv_title;
    private View v_statusBar;
    private TextView tv_introduce;
    private ImageView iv_block;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_introduce);
        // initData must run first because initView reads url, content and title straight away.
        initData();
        initView();
        initListener();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        tv_right.setVisibility(View.GONE);
        v_statusBar = findViewById(R.id.v_statusBar);
        btn_read = (QMUIRoundButton) findViewById(R.id.btn_read);
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        iv_block = (ImageView) findViewById(R.id.iv_block);

        // When the URL is null or fails to load, the default banner image is shown, and it also
        // shows while loading.
        Glide.with(this).load(url)
                .placeholder(R.mipmap.home_banner_default)
                .error(R.mipmap.home_banner_default)
                .into(iv_block);
        tv_introduce.setText(content);
        tv_title.setText(title);
        setStatusHeight();
    }

    private void initData() {
        url = getIntent().getStringExtra("url");
        content = getIntent().getStringExtra("content");
        title = getIntent().getStringExtra("title");
    }

    private void setStatusHeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        // Sets the placeholder view's height to statusheight from BaseActivity; the cast needs
        // v_statusBar's parent to be a LinearLayout.
        layoutParams.height = statusheight;
        v_statusBar.setLayoutParams(layoutParams);
    }


    private void initListener() {
        rl_left.setOnClickListener(this);
        btn_read.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            // The read button does the same as back: it just closes the page.
            case R.id.btn_read:
                finish();
                break;
        }
    }
}
