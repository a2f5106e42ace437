/*
 * Shows the connection-guide step that comes before the soft-AP Wi-Fi scan. It reads the SSID, the
 * password and a serialized DeviceTypeDetail from the launching intent. It then picks the type-1
 * connect tip either from the device detail itself or from its selected secondary type, and shows
 * the tip's picture and text. Continuing requires the confirmation checkbox to be ticked. When it
 * is, the activity passes the same three values on to SoftApWifiScanResultActivity, posts an
 * EventBus event and closes. Two request helpers can instead fetch the product image and text from
 * the server and fill the same views.
 */
package com.ao.supermanager.activity.v2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.SoftApWifiScanResultActivity;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.base.MyApplication;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.OneTypeProductRes;
import com.ao.supermanager.bean.SecDeviceTypeDetail;
import com.ao.supermanager.bean.v2.LinkTip;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SoftApGuideActivity extends BaseActivity {
    private ImageView iv_pruduct;
    private RelativeLayout rl_left;
    private TextView mTextViewTitle;
    private Button btn_next;
    private LinearLayout ll_content;
    /**
     * Filled only by initData from the intent extra; onCreate and both request helpers dereference
     * it without a null check, so the extra must be present.
     */
    DeviceTypeDetail deviceTypeDetail;
    private CheckBox cb;

    private TextView tv_product_detail;
    /**
     * The empty defaults are replaced in initData by getStringExtra, which yields null when the
     * launching intent lacks the extra.
     */
    private String wifi_ssid = "";
    private String password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soft_ap_guide);
        QMUIStatusBarHelper.translucent(this);
        // Order matters: initData must fill deviceTypeDetail before the branch below reads it, and
        // initView must bind the views before listeners are attached and Glide loads into
        // iv_pruduct.
        initData();
        initView();
        initListener();
        // An is-secondary value of 0 takes the tips from the top-level detail; any other value
        // uses the secondary type at the remembered selected position.
        if(deviceTypeDetail.getIs_Secondary()==0)
        {
            // Tip type 1 is looked up in the list; a null result leaves the image and text as the
            // layout defines them.
            LinkTip linkTip= Util.getLinkTip(1,deviceTypeDetail.getConnectTipList());
            if(linkTip!=null){
                //加载网络图片
                Glide.with(this).load(linkTip.getPicUrl()).into(iv_pruduct);
                // Turns the two-character sequence backslash plus n into real line breaks, so
                // server text "Step 1\\nStep 2" shows as two lines.
                tv_product_detail.setText(linkTip.getmContent().replace("\\n", "\n"));
            }
        }else{
            int currentSecoundPos= deviceTypeDetail.getSecoundSelectedPosition();
            // The selected position must be a valid index into the secondary list, or get throws
            // IndexOutOfBoundsException.
            SecDeviceTypeDetail secDeviceTypeDetail= deviceTypeDetail.getSecDeviceTypeDetails().get(currentSecoundPos);
            LinkTip linkTip=Util.getLinkTip(1,secDeviceTypeDetail.getConnectTipList());
            if(linkTip!=null){
                //加载网络图片
                Glide.with(this).load(linkTip.getPicUrl()).into(iv_pruduct);
                tv_product_detail.setText(linkTip.getmContent().replace("\\n", "\n"));
            }
        }

    }

    private void initData() {
        password = getIntent().getStringExtra("pwd");
        wifi_ssid = getIntent().getStringExtra("ssid");
        deviceTypeDetail = (DeviceTypeDetail) getIntent().getSerializableExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY);
    }

    private void initView() {
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        mTextViewTitle = (TextView) findViewById(R.id.tv_title);
        btn_next = (Button) findViewById(R.id.btn_next);
        mTextViewTitle.setText(getResources().getString(R.string.add_setting));
        iv_pruduct = (ImageView) findViewById(R.id.iv_pruduct);
        tv_product_detail = findViewById(R.id.tv_product_detail);
        cb = (CheckBox) findViewById(R.id.cb);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        // Also hides the right-hand title action and sizes the status-bar spacer.
        setStatusHeight();
    }

    /**
     * 设置状态栏的高度
     */
    private void setStatusHeight() {
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        View v_statusBar = findViewById(R.id.v_statusBar);
        // The cast requires the spacer's parent to be a LinearLayout; any other parent type throws
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        // Gives the spacer the status bar's height so content starts below the bar made
        // translucent in onCreate.
        layoutParams.height = statusheight;
        v_statusBar.setLayoutParams(layoutParams);
    }
    private void initListener() {
        // This activity is the click listener for all three views; onClick dispatches on the view
        // id.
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
            case R.id.btn_next:
                // The next step is gated on the checkbox; without it only a toast is shown and the
                // screen stays open.
                if (cb.isChecked()) {
                    Intent mIntent = new Intent(SoftApGuideActivity.this, SoftApWifiScanResultActivity.class);
                    // Sent under the literal key "deviceTypeDetail", not
                    // CONSTANT.PRO_DETAIL_ENTITY_KEY, so the scan screen must read it by that
                    // literal.
                    mIntent.putExtra("deviceTypeDetail", deviceTypeDetail);
                    mIntent.putExtra("ssid", wifi_ssid);
                    mIntent.putExtra("pwd", password);
                    startActivity(mIntent);
                    EventBusCarrier eventBusCarrier = new EventBusCarrier();
                    // Posted to the default bus for subscribers that react to type "999999"; this
                    // class only sends it.
                    eventBusCarrier.setEventType("999999");
                    EventBus.getDefault().post(eventBusCarrier);
                    // Finishing removes this guide from the back stack, so pressing Back on the
                    // scan screen skips it.
                    finish();
                } else {
                    ToastUtil.show(R.string.please_cir_checkbox, 2000);
                }
                break;
            case R.id.ll_content:
                // Tapping anywhere on the content row flips the checkbox, so users need not hit
                // the small box itself.
                cb.setChecked(!cb.isChecked());
                break;
            default:
                break;
        }
    }

    /**
     * 获取单一一个产品类型
     */
    private void getOneProductType() {
        Map<String, Object> productMap = new HashMap<String, Object>();
        // The body carries only the product type; the secondary variant below adds
        // Product_Sec_Type.
        productMap.put("Product_Type", deviceTypeDetail.getProduct_Type());
        RequestUtils.noHttpPostString(0, AHttp.getOneTypeProduct, productMap, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Two checks gate the update: the HTTP code must be 200, and then the parsed body
                // status must also be 200; anything else changes no view.
                if (response.responseCode() == 200) {
                    String responseString = response.get();
                    Log.e(TAG, "========getOneProductType========" + responseString);
                    OneTypeProductRes oneTypeProductRes = AHttp.getOneTypeProductDetail(responseString);
                    if (oneTypeProductRes.getStatus() == 200) {
                        // Loading through the application context ties the request to the app
                        // rather than to this activity; the error image shows until the picture
                        // arrives.
                        Glide.with(MyApplication.getContext())
                                .load(oneTypeProductRes.getConnectNet_Img2())
                                .placeholder(R.mipmap.xia_link_guide_error)
                                .into(iv_pruduct);
                        // A null or empty description keeps whatever text is already displayed.
                        if (oneTypeProductRes.getConnectNet_Info2() == null || "".equals(oneTypeProductRes.getConnectNet_Info2())) {
                            //默认的文字描述
                        } else {
                            tv_product_detail.setText(oneTypeProductRes.getConnectNet_Info2().replace("\\n", "\n"));
                        }
                    } else {
                        //默认的展示
                        int status = oneTypeProductRes.getStatus();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A failure is only logged; the views keep their current content.
                Log.e("onFailed", "onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {

            }
        });

    }
    /**
     * 副产品
     */
    private void getSecOneProductType() {
        Map<String, Object> productMap = new HashMap<String, Object>();
        productMap.put("Product_Type", deviceTypeDetail.getProduct_Type());
        productMap.put("Product_Sec_Type", deviceTypeDetail.getProduct_Sec_Type());
        RequestUtils.noHttpPostString(0, AHttp.GET_SEC_PRODUCT_ONE_TYPE, productMap, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String responseString = response.get();
                    Log.e(TAG, "========getSecOneProductType========" + responseString);
                    // This uses a separate parser and reads Product_Img and Connect_Info instead
                    // of the ConnectNet_*2 fields, but updates the same two views.
                    OneTypeProductRes oneTypeProductRes = AHttp.getSecOneTypeProductDetail(responseString);
                    if (oneTypeProductRes.getStatus() == 200) {
                        Glide.with(MyApplication.getContext())
                                .load(oneTypeProductRes.getProduct_Img())
                                .placeholder(R.mipmap.xia_link_guide_error)
                                .into(iv_pruduct);
                        if (oneTypeProductRes.getConnect_Info() == null || "".equals(oneTypeProductRes.getConnect_Info())) {
                            //默认的文字描述
                        } else {
                            tv_product_detail.setText(oneTypeProductRes.getConnect_Info().replace("\\n", "\n"));
                        }
                    } else {
                        //默认的展示
                        int status = oneTypeProductRes.getStatus();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e("onFailed", "onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {

            }
        });

    }
}
