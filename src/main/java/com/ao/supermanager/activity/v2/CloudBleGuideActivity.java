/*
 * Guide screen shown before a Bluetooth scan. It displays a product picture and connection tip,
 * and lets the user go on only once a confirmation checkbox is ticked. onCreate reads the device
 * detail, SSID and password from the intent, then takes the tip from the detail itself or, for a
 * secondary device, from the selected secondary entry. Continuing opens BleScanListActivity with
 * the same three values and posts the "999999" EventBus event, which BlePairWrongActivity handles
 * by finishing, then closes this screen. Two request helpers fetch a product image and connection
 * text from the server for the primary or secondary type.
 */
package com.ao.supermanager.activity.v2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.ao.supermanager.base.MyApplication;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.OneTypeProductRes;
import com.ao.supermanager.bean.SecDeviceTypeDetail;
import com.ao.supermanager.bean.v2.LinkTip;
import com.ao.supermanager.blenetlink.BleScanListActivity;
import com.ao.supermanager.net.AHttp;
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

/**
 * 云端蓝牙连接的指引页面
 */
public class CloudBleGuideActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTextViewTitle;
    private RelativeLayout rl_left;
    private Button btn_next;
    private String wifi_ssid = "";
    private String password = "";
    /**
     * Set from the "deviceTypeDetail" extra; onCreate dereferences it right away, so the extra
     * must be present.
     */
    DeviceTypeDetail deviceTypeDetail;
    private ImageView iv_pruduct;
    private TextView tv_product_detail;
    private CheckBox cb;
    private LinearLayout ll_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_ble_guide);
        QMUIStatusBarHelper.translucent(this);
        // Data is read before the views are built, and the tip logic below runs last because it
        // needs both deviceTypeDetail and the views.
        initData();
        initView();
        initListener();
        // An Is_Secondary of 0 takes the tip list from the detail itself; any other value uses the
        // secondary entry at the selected position.
        if (deviceTypeDetail.getIs_Secondary() == 0){
            LinkTip bean = Util.getLinkTip(0,deviceTypeDetail.getConnectTipList());
            // With no tip found, the image and text keep whatever the layout defines.
            if (bean != null){
                Glide.with(CloudBleGuideActivity.this).load(bean.getPicUrl()).into(iv_pruduct);
                // Replaces each literal two-character backslash-n with a real newline, so content
                // "Step 1\nStep 2" received with a backslash renders as two lines.
                tv_product_detail.setText(bean.getmContent().replace("\\n","\n"));
            }
        }else{
            int index = deviceTypeDetail.getSecoundSelectedPosition();
            // The selected position indexes the secondary detail list; the tip is then read from
            // that entry exactly as in the primary branch.
            SecDeviceTypeDetail secDeviceTypeDetail = deviceTypeDetail.getSecDeviceTypeDetails().get(index);
            LinkTip bean = Util.getLinkTip(0,secDeviceTypeDetail.getConnectTipList());
            if (bean != null){
                Glide.with(CloudBleGuideActivity.this).load(bean.getPicUrl()).into(iv_pruduct);
                tv_product_detail.setText(bean.getmContent().replace("\\n","\n"));
            }

        }
    }

    private void initView() {
        rl_left = findViewById(R.id.rl_left); //返回按钮
        mTextViewTitle = findViewById(R.id.tv_title); //标题
        btn_next = findViewById(R.id.btn_next);
        mTextViewTitle.setText(getResources().getString(R.string.device_connecting));
        iv_pruduct = findViewById(R.id.iv_pruduct);
        tv_product_detail = findViewById(R.id.tv_product_detail);
        cb = findViewById(R.id.cb);
        ll_content = findViewById(R.id.ll_content);
        setStatusHeight();
    }
    private void setStatusHeight() {
        TextView tv_right =  findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        View view = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.height = statusheight;
        view.setLayoutParams(lp);
    }

    private void initData() {
        if (getIntent()!=null){
            // Read with a null check on the intent; a missing extra leaves the detail null and the
            // strings null.
            deviceTypeDetail = (DeviceTypeDetail) getIntent().getSerializableExtra("deviceTypeDetail");
            wifi_ssid = getIntent().getStringExtra("ssid");
            password = getIntent().getStringExtra("pwd");
        }
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        // The whole content row is a tap target for the checkbox, handled in onClick.
        ll_content.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_left) {//返回
            finish();
        } else if (id == R.id.btn_next) {
            // The checkbox acts as a confirmation gate; without it only a toast is shown and the
            // screen stays.
            if (cb.isChecked()){
                Intent intent = new Intent(this, BleScanListActivity.class);
                intent.putExtra("deviceTypeDetail", deviceTypeDetail);
                intent.putExtra("ssid", wifi_ssid);
                intent.putExtra("pwd", password);
                startActivity(intent);
                // Posted after the scan screen is started so that an open BlePairWrongActivity,
                // which finishes on "999999", is cleared from the back stack.
                EventBusCarrier carrier = new EventBusCarrier();
                carrier.setEventType("999999");
                EventBus.getDefault().post(carrier);
                finish();
            }else{
                ToastUtil.show(R.string.please_cir_checkbox,2000);
            }
        } else if (id == R.id.ll_content) {
            // Toggles the checkbox so tapping anywhere in the row has the same effect as tapping
            // the box.
            cb.setChecked(!cb.isChecked());
        }
    }


    /**
     * Posts the product type and, on success, replaces the picture and tip text with the server's
     * product image and connection info.
     */
    private void getOneProductType() {
        Map<String, Object> params = new HashMap();
        params.put("Product_Type", deviceTypeDetail.getProduct_Type());
        RequestUtils.noHttpPostString(0, AHttp.getOneTypeProduct, params, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // String response.responseCode()  获取业务响应码
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "========getOneProductType========" + result);
                    OneTypeProductRes bean = AHttp.getOneTypeProductDetail(result);
                    if (bean.getStatus() == 200) {
                        // The application context ties this Glide load to the app rather than this
                        // activity; the placeholder is shown while loading or on failure.
                        Glide.with(MyApplication.getContext()).load(bean.getProduct_Img()).placeholder(R.mipmap.xia_link_guide_error).into(iv_pruduct);
                        // A null or empty connection text leaves the current tip text unchanged.
                        if (bean.getConnect_Info() != null && !"".equals(bean.getConnect_Info())) {

                            tv_product_detail.setText(bean.getConnect_Info().replace("\\n","\n"));
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Failures are only logged, so the picture and text stay as they were.
                Log.e("onFailed", "onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Same flow as getOneProductType, but also sends the secondary type and parses the reply with
     * the secondary parser.
     */
    private void getSecOneProductType() {
        Map<String, Object> params = new HashMap();
        params.put("Product_Type", deviceTypeDetail.getProduct_Type());
        params.put("Product_Sec_Type", deviceTypeDetail.getProduct_Sec_Type());
        RequestUtils.noHttpPostString(0, AHttp.GET_SEC_PRODUCT_ONE_TYPE, params, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // String response.responseCode()  获取业务响应码
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "========getSecOneProductType========" + result);
                    OneTypeProductRes bean = AHttp.getSecOneTypeProductDetail(result);
                    if (bean.getStatus() == 200) {
                        Glide.with(MyApplication.getContext()).load(bean.getProduct_Img()).placeholder(R.mipmap.xia_link_guide_error).into(iv_pruduct);
                        if (bean.getConnect_Info() != null && !"".equals(bean.getConnect_Info())) {
                            tv_product_detail.setText(bean.getConnect_Info().replace("\\n","\n"));
                        }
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
