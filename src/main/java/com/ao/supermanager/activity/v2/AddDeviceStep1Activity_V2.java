/*
 * Shows the first connection tip, an image and its text, for the chosen device type, and requires
 * the user to tick a confirmation box before pairing goes on. initData reads the DeviceTypeDetail,
 * SSID and password from the launching intent. onCreate takes the tip list from the device type
 * itself, or, when the type is secondary, from the secondary type at its selected position. Next
 * passes the same three extras on to DeviceAutoCompareActivity_V2, posts an EventBus event of type
 * "999999" and closes this screen.
 */
package com.ao.supermanager.activity.v2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.SecDeviceTypeDetail;
import com.ao.supermanager.bean.v2.LinkTip;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import org.greenrobot.eventbus.EventBus;

public class AddDeviceStep1Activity_V2 extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_left;
    private TextView mTextViewTitle;
    private Button btn_next;
    private String product_type;
    private ImageView iv_pruduct;
    private TextView tv_product_detail;
    private CheckBox cb;
    private LinearLayout ll_content;
    DeviceTypeDetail deviceTypeDetail;
    private String wifi_ssid = "";
    private String password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is added, so this call
        // comes ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_setting_step1);
        QMUIStatusBarHelper.translucent(this);//设置状态栏透明，无背景颜色
        // initData must run first because onCreate reads deviceTypeDetail right after, with no
        // null check, so any caller must supply the "deviceTypeDetail" extra.
        initData();
        initView();
        initListener();
        // Is_Secondary 0 takes the device type's own tip list; any other value takes the list of
        // the secondary type at getSecoundSelectedPosition. Both branches ask Util.getLinkTip for
        // key 0 and leave the layout's default image and text when it returns null. Literal
        // backslash-n sequences in the tip text become real line breaks.
        if (deviceTypeDetail.getIs_Secondary() == 0) {
            LinkTip linkTip = Util.getLinkTip(0, deviceTypeDetail.getConnectTipList());
            if (linkTip != null) {
                Glide.with(this).load(linkTip.getPicUrl()).into(iv_pruduct);
                tv_product_detail.setText(linkTip.getmContent().replace("\\n","\n"));
            }
        } else {
            int secoundSelectedPosition = deviceTypeDetail.getSecoundSelectedPosition();
            SecDeviceTypeDetail secDeviceTypeDetail = (SecDeviceTypeDetail) deviceTypeDetail.getSecDeviceTypeDetails().get(secoundSelectedPosition);
            LinkTip linkTip = Util.getLinkTip(0, secDeviceTypeDetail.getConnectTipList());
            if (linkTip != null) {
                Glide.with(this).load(linkTip.getPicUrl()).into(iv_pruduct);
                tv_product_detail.setText(linkTip.getmContent().replace("\\n","\n"));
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

    private void setStatusHeight() {
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        View v_statusBar = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        // The cast requires v_statusBar's parent to be a LinearLayout, and statusheight comes from
        // BaseActivity.
        params.height = statusheight;
        v_statusBar.setLayoutParams(params);
    }

    private void initData() {
        if (getIntent() != null) {
            deviceTypeDetail = (DeviceTypeDetail) getIntent().getSerializableExtra("deviceTypeDetail");
            product_type = deviceTypeDetail.getProduct_Type();
            wifi_ssid = getIntent().getStringExtra("ssid");
            password = getIntent().getStringExtra("pwd");
        }
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        ll_content.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.ll_content:
                // Tapping the whole content row toggles the checkbox, so the text works as the
                // checkbox's label.
                cb.setChecked(!cb.isChecked());
                break;
            case R.id.btn_next:
                // Without the tick the user only sees a toast and stays here. With it, the next
                // screen starts and this one finishes, so pressing back there skips this step. The
                // event is posted after startActivity to whatever subscribers are registered.
                if (cb.isChecked()) {
                    Intent intent = new Intent(AddDeviceStep1Activity_V2.this, DeviceAutoCompareActivity_V2.class);
                    intent.putExtra("deviceTypeDetail", deviceTypeDetail);
                    intent.putExtra("ssid", wifi_ssid);
                    intent.putExtra("pwd", password);
                    startActivity(intent);
                    EventBusCarrier eventBusCarrier = new EventBusCarrier();
                    eventBusCarrier.setEventType("999999");
                    EventBus.getDefault().post(eventBusCarrier);
                    finish();
                } else {
                    ToastUtil.show(R.string.please_cir_checkbox, 2000);
                }
                break;
        }
    }
}
