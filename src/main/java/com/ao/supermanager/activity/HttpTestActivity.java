/*
 * On creation, posts the stored family id to the security list endpoint with request id 30 and
 * keeps the returned Request. onDestroy cancels that request. The response body is read only for
 * HTTP 200, and a network failure shows the net_error toast for 3000 ms.
 */
package com.ao.supermanager.activity;

import android.os.Bundle;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

public class HttpTestActivity extends BaseActivity {
    /**
     * Set in getSecurityDevList during onCreate and cancelled in onDestroy, so onCreate must have
     * run before the screen is destroyed.
     */
    Request<String> securityPollingReq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_http_test);
        getSecurityDevList();
    }

    private void getSecurityDevList(){
        Map<String, Object> param = new HashMap<>();
        param.put("Family_Id", SpUtils.getFamilyId(this));
        // The WithBack variant returns the request object, which is what lets onDestroy cancel it.
        securityPollingReq = RequestUtils.noHttpPostStringWithBack(30, AHttp.GET_SECURITY_LIST, param, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Non-200 responses return before the body is read.
                if (response.responseCode() != 200) {
                    return;
                }

                String result = response.get();

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the request before the base class tears the screen down, so an unfinished
        // request is stopped along with the activity.
        securityPollingReq.cancel();
        super.onDestroy();
    }
}
