/*
 * Generic web page with a title bar: it reads "title" and "url" from the intent, which subclasses
 * may rewrite before calling super.onCreate. The WebView is configured before the first load, a
 * progress bar tracks loading, the back key steps back through page history, and the view is
 * destroyed with the activity.
 */
package com.ao.supermanager.activity.v2;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.utils.X5WebView;

/**
 * 协议页面(隐私政策、用户协议)：显示传入的"title"，加载传入的"url"
 */
public class WebPolicyActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_left;
    private TextView mTextViewTitle;
    private X5WebView wb;
    private ProgressBar mPageLoadingProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_policy);
        initView();
        initWebViewSetting();
        // Loaded only after initWebViewSetting, so the JavaScript, storage and cache settings
        // apply to the first page.
        wb.loadUrl(getIntent().getStringExtra("url"));
    }

    private void initView() {
        rl_left = findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        // The title comes from the intent, so callers must pass "title".
        mTextViewTitle.setText(getIntent().getStringExtra("title"));
        wb = findViewById(R.id.wb);
        mPageLoadingProgressBar = findViewById(R.id.progressBar1);
        rl_left.setOnClickListener(this);
        setStatusHeight();
    }

    private void setStatusHeight() {
        findViewById(R.id.tv_right).setVisibility(View.GONE);
        View v_statusBar = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        layoutParams.height = statusheight;
        v_statusBar.setLayoutParams(layoutParams);
    }

    private void initWebViewSetting() {
        mPageLoadingProgressBar.setMax(100);
        wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView follow links itself instead of sending them to
                // another app.
                return false;
            }
        });
        wb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden at 100 and shown with the current value otherwise, so it
                // reappears for each new load.
                if (newProgress == 100) {
                    mPageLoadingProgressBar.setVisibility(View.GONE);
                } else {
                    mPageLoadingProgressBar.setVisibility(View.VISIBLE);
                    mPageLoadingProgressBar.setProgress(newProgress);
                }
            }
        });
        WebSettings settings = wb.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Every load goes to the network instead of using cached pages.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_left) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键先在网页内后退
        if (keyCode == KeyEvent.KEYCODE_BACK && wb.canGoBack()) {
            wb.goBack();
            return true;
        }
        // With no web history left, back falls through to the default and closes the activity.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown.
        wb.destroy();
        super.onDestroy();
    }
}
