/*
 * Rewrites intent extras, then lets WebPolicyActivity show the page. The edits must come before
 * super.onCreate, which reads "url" and "title" from the intent.
 */
package com.ao.supermanager.activity;

import android.os.Bundle;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.WebPolicyActivity;
import com.ao.supermanager.utils.SpUtils;

/**
 * 互动驿站页面：加载传入的"url"。地址以开放的appmob=参数结尾时，在其后接上当前用户的手机号
 */
public class AiLinkDeliverWebViewActivity extends WebPolicyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("url");
        if (url.endsWith("appmob=")) {
            getIntent().putExtra("url", url + SpUtils.getPhone(this));
        }
        // The title is fixed here, overriding any "title" the caller passed.
        getIntent().putExtra("title", getResources().getString(R.string.ai_link_deliver));
        super.onCreate(savedInstanceState);
    }
}
