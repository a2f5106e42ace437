/*
 * Manual-pairing step that collects the Wi‑Fi name and password, prefilled from SpUtils, and
 * passes them with the device detail and banner URL to DeviceManualCompareActivity, then finishes.
 * onCreate reads the intent extras before building views, fills both fields and posts a
 * "MANNUAL_WORNG_KILL" EventBusCarrier to any registered subscribers. Unlike InputWifiActivity_V2,
 * it neither listens for network changes nor writes the values back to preferences.
 */
package com.ao.supermanager.activity.v2;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import org.greenrobot.eventbus.EventBus;

public class ManualInputWifiActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTextViewTitle;
    private Button tv_next;
    private EditText et_wifi_name;
    private EditText et_wifi_secret;
    private CheckBox cb;/*密码可见=cb.isChecked*/
    private RelativeLayout rl_left;

    DeviceTypeDetail deviceTypeDetail;
    String wifi_ssid = "";
    /**
     * Kept as a field, so the dialog's confirm listener uses the value read when Next was pressed.
     */
    String password = "";
    long time1;
    /**
     * Passed through unchanged from the incoming intent to DeviceManualCompareActivity.
     */
    private String banner_url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_input_wifi);
        //沉浸式状态栏
        QMUIStatusBarHelper.translucent(this);
        // Only reads intent extras, so it can safely run before the views exist.
        initData();
        initView();
        initListener();
        et_wifi_name.setText(wifi_ssid);
        // Replaces the text set just above, so the field shows the saved SSID from SpUtils.
        et_wifi_name.setText(SpUtils.getSsid(this));
        // Prefills the saved password without checking that it belongs to the saved SSID.
        et_wifi_secret.setText(SpUtils.getPwd(this));
        EventBusCarrier event = new EventBusCarrier();
        event.setEventType("MANNUAL_WORNG_KILL");
        // Posted during creation, so only subscribers already registered with EventBus receive it.
        EventBus.getDefault().post(event);

        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checked shows the password in clear text; unchecked masks it again.
                    et_wifi_secret.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_wifi_secret.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    private void initView() {
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        mTextViewTitle = (TextView) findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.sure_wifi));
        tv_next = (Button) findViewById(R.id.tv_next);
        et_wifi_name = (EditText) findViewById(R.id.et_wifi_name);
        et_wifi_secret = (EditText) findViewById(R.id.et_wifi_secret);
        cb = (CheckBox) findViewById(R.id.cb);

        // Needs the layout already set, since it resizes the status bar placeholder to
        // statusheight from BaseActivity.
        setStatusHeight();
    }

    private void setStatusHeight() {
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        View v_statusBar = (View) findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        lp.height = statusheight;
        v_statusBar.setLayoutParams(lp);
    }

    private void initData() {
        deviceTypeDetail = (DeviceTypeDetail) getIntent().getSerializableExtra("deviceTypeDetail");
        // getStringExtra returns null when the extra is absent, and that null is then forwarded as
        // is.
        banner_url = getIntent().getStringExtra("banner_url");
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks for which Util.isFastClick2 returns true are ignored, for both the back area and
        // Next.
        if (Util.isFastClick2()) {
            return;
        }

        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;

            case R.id.tv_next:
                wifi_ssid = et_wifi_name.getText().toString().trim();
                // Unlike the SSID, taken as typed, so leading or trailing spaces are kept.
                password = et_wifi_secret.getText().toString();
                // The SSID is trimmed, so a name made only of spaces counts as empty and shows the
                // toast.
                if (wifi_ssid.equals("")) {
                    ToastUtil.show(R.string.wifi_account_isnotnull, 2000);
                } else {
                    if (password.equals("")) {
                        // An empty password needs explicit confirmation; Cancel keeps the user on
                        // this screen with the fields intact.
                        new QMUIDialog.MessageDialogBuilder(this)
                                .setMessage(R.string.wifi_is_null)
                                .addAction("取消", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                })
                                .addAction("确定", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();

                                        // Uses the outer instance, because "this" inside the
                                        // listener refers to the action listener.
                                        Intent intent = new Intent(ManualInputWifiActivity.this, DeviceManualCompareActivity.class);

                                        intent.putExtra("deviceTypeDetail", deviceTypeDetail);
                                        intent.putExtra("ssid", wifi_ssid);
                                        intent.putExtra("pwd", password);
                                        intent.putExtra("banner_url", banner_url);
                                        startActivity(intent);
                                        // Finishing removes this step from the back stack, so Back
                                        // from the compare screen skips it.
                                        finish();
                                    }
                                }).show();

                    } else {
                        // Same four extras as the confirmed-empty path, so the next screen gets an
                        // identical set of extras either way.
                        Intent intent = new Intent(this, DeviceManualCompareActivity.class);
                        intent.putExtra("deviceTypeDetail", deviceTypeDetail);
                        intent.putExtra("ssid", wifi_ssid);
                        intent.putExtra("pwd", password);
                        intent.putExtra("banner_url", banner_url);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
