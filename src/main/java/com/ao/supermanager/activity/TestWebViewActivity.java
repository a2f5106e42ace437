/*
 * Loads one fixed web page into a WebView, logs each long press, and attaches a default
 * WebChromeClient.
 */
package com.ao.supermanager.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.ao.supermanager.R;

public class TestWebViewActivity extends AppCompatActivity {

    private WebView wv;
    private String url="https://mbd.baidu.com/newspage/data/landingsuper?context=%7B%22nid%22%3A%22news_9627865768844171407%22%7D&n_type=-1&p_from=-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_web_view);

        wv = (WebView) findViewById(R.id.wv);
        wv.loadUrl(url);
        wv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                Log.e("TestWebViewActivity", "123");
                // Returning false leaves the long press unconsumed, so the WebView's own
                // long-press handling still runs.
                return false;
            }
        });
        wv.setWebChromeClient(new WebChromeClient());

    }
}
