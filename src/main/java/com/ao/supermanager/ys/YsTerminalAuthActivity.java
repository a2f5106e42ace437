/*
 * Takes a password typed by the user and posts it to the terminal authorization endpoint, together
 * with the endpoint and device ids from the intent. onCreate binds the views and reads endpointId
 * and deviceId. Pressing the confirm button checks the input and calls terminalAuth. Its listener
 * shows a progress dialog during the request, shows the server's msg as a toast, and closes the
 * screen only when the JSON status is 200.
 */
package com.ao.supermanager.ys;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.aiui.DeviceUtils;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YsTerminalAuthActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private TextView tv_right;
    private RelativeLayout rl_left;
    private View v_statusBar;
    private QMUIRoundButton btn_sure;
    private String deviceId = "";
    private String endpointId = "";
    private EditText et_input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ys_terminal_auth);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        rl_left = findViewById(R.id.rl_left);
        tv_right.setVisibility(View.GONE);
        v_statusBar = findViewById(R.id.v_statusBar);
        btn_sure = findViewById(R.id.btn_sure);
        tv_title.setText(getResources().getString(R.string.terminal_auth));
        et_input = findViewById(R.id.et_input);
        setStatusHeight();
    }

    private void setStatusHeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        // The cast requires v_statusBar to sit in a LinearLayout; its height comes from the
        // inherited statusheight value.
        layoutParams.height = statusheight;
        v_statusBar.setLayoutParams(layoutParams);
    }

    private void initData() {
        endpointId = getIntent().getStringExtra("endpointId");
        deviceId = getIntent().getStringExtra("deviceId");
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When Util.isFastClick2 returns true the click is dropped before either branch, for the
        // back area as well as the confirm button.
        if (Util.isFastClick2()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_sure://终端授权
                String padId = et_input.getText().toString().trim();
                // The input is trimmed first, so whitespace-only input counts as empty and only
                // shows a toast.
                if (!"".equals(padId)) {
                    // The value from DeviceUtils.getDeviceName is sent as endpointName.
                    String endpointName = DeviceUtils.getDeviceName(this);
                    terminalAuth(endpointId, padId, endpointName);
                } else {
                    ToastUtil.show("门锁开锁密码不能为空！");

                }
                break;
            case R.id.rl_left:
                finish();
                break;
        }
    }

    /**
     * 终端授权
     */
    private void terminalAuth(String endpointId, String password, String endpointName) {
        Map<String, Object> params = new HashMap<>();
        // deviceId from the intent is sent under both deviceSerial and deviceId; familyId and
        // userId come from inherited fields and the access token from SpUtils.
        params.put("deviceSerial", deviceId);
        params.put("familyId", family_id);
        params.put("userId", user_id);
        params.put("deviceId", deviceId);
        params.put("accessToken", SpUtils.getYsAccessToken(this));
        params.put("endpointId", endpointId);
        params.put("password", password);
        params.put("endpointName", endpointName);
        RequestUtils.noHttpNewPostString(0, AHttp.YS_TERMINAL_AUTH, params, new OnBaseResponseListener(YsTerminalAuthActivity.this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response response) {
                // Only an HTTP 200 response body is parsed; this method ignores every other
                // response code.
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    Log.e(TAG, "terminalAuth--->result" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int status = jsonObject.optInt("status");
                        String msg = jsonObject.optString("msg");
                        // The server msg is shown for any status. For example, status 400 shows
                        // its msg and keeps the screen open for another try, while 200 closes it.
                        ToastUtil.show(msg);
                        if (status == 200) {
                            finish();
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only printed, and the screen stays open.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish(int what) {
                // Dismisses the dialog shown in onStart, whatever the outcome of the request.
                tipDialog.dismiss();
            }

            @Override
            public void onFailed(int what, Response response) {
            }
        }));
    }
}
