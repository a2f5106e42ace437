/*
 * Hosts a web captcha in a WebView and hands its outcome back to the calling activity. The page is
 * chosen by AHttp.netIsDebug and calls JsBridge.getData with a JSON string. A ret of 2 closes the
 * screen with no result set, and any other value returns RESULT_OK with ticket and randStr extras.
 * Network failures, HTTP 404 or 500 responses and SSL errors each show a toast and close the
 * screen.
 */
package com.ao.supermanager.activity.v2;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.view.MyProgressBarWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaCheckActivity extends BaseActivity {
    private WebSettings webSettings;
    private MyProgressBarWebView webview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captcha_check);
        initView();
    }
    private void initView() {
        webview = ((MyProgressBarWebView)this.findViewById(R.id.webview));
        // A colour of 0 is fully transparent, so the activity's background shows through while the
        // page loads.
        webview.setBackgroundColor(0);
        webSettings = webview.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE fetches the captcha page from the network every time rather than from
        // cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A WebView holds a single client, so the one set further down replaces this one and this
        // URL override is not in effect.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

//        设置webview 允许加载js脚本
        webSettings.setJavaScriptEnabled(true);
        webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Exposes JsBridge to page script as window.jsBridge; only methods annotated with
        // @JavascriptInterface can be called from the page.
        webview.addJavascriptInterface(new JsBridge(), "jsBridge");
        webview.setWebViewClient(new WebViewClient() {
            // 页面加载完毕
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                int errorCode = error.getErrorCode();
                // This overload is called for any resource the page loads, not only the main
                // document; other error codes leave the screen open.
                if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT || errorCode == ERROR_TIMEOUT) {
                    ToastUtil.show("网络不可用");
                    finish();
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                int statusCode = errorResponse.getStatusCode();
                Log.e(TAG,"statusCode:"+statusCode);
                // Only 404 and 500 close the screen with a toast; any other error status is just
                // logged.
                if (404 == statusCode || 500 == statusCode) {
                    if (404 == statusCode){
                        ToastUtil.show("校验页面出错 错误码："+404);
                        finish();
                    }else{
                        ToastUtil.show("校验页面出错 错误码："+500);
                        finish();
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default implementation cancels the load, so the page is not shown after an
                // SSL error.
                super.onReceivedSslError(view, handler, error);
                ToastUtil.show("校验页面出错" + error.getPrimaryError());
                finish();

            }
        });
        if (AHttp.netIsDebug){
            webview.loadUrl("https://static.example/$web/app2/img/loginKey/yanzhengdev.html");
        }else{
            webview.loadUrl("https://static.example/$web/app2/img/loginKey/yanzheng.html");
        }

    }

    private void setStatusHeight() {
        TextView tv_right =  findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        View view = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.height = statusheight;
        view.setLayoutParams(lp);
    }

    /**
     * Receives the captcha result the page sends as a JSON string and ends the activity in every
     * path.
     */
    public class JsBridge{
        @JavascriptInterface
        public void getData(String data){
            String ticket = "";
            String randStr ="";
            Log.e(TAG,"data:"+data);
            try {
                JSONObject jsonObject = new JSONObject(data);
                // optInt yields 0 when "ret" is missing; a value of 2 finishes without setResult,
                // so the caller sees RESULT_CANCELED with no data.
                int retInt = jsonObject.optInt("ret");
                if (retInt == 2){
                    finish();
                    return;
                }
                // optString yields "" for missing keys; note that "randstr" from the page is
                // returned under the extra name "randStr".
                ticket = jsonObject.optString("ticket");
                randStr = jsonObject.optString("randstr");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent();
            intent.putExtra("ticket",ticket);
            intent.putExtra("randStr",randStr);
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
