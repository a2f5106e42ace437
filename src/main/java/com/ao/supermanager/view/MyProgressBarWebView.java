/*
 * Overlays a thin horizontal ProgressBar on a WebView. The constructor adds the bar as a child at
 * the top. A WebChromeClient updates the bar while a page loads and hides it at 100.
 * onScrollChanged moves the bar to the scroll offset so it stays at the visible top.
 */
package com.ao.supermanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * 顶部带加载进度条的WebView：加载中显示进度，加载完成后隐藏
 */
public class MyProgressBarWebView extends WebView {

    private ProgressBar progressBar;

    public MyProgressBarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // WebView extends AbsoluteLayout, so the child is placed by x/y at 0,0, full width and 3
        // dp high.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                QMUIDisplayHelper.dp2px(context, 3), 0, 0));
        addView(progressBar);
        // A caller that later sets its own WebChromeClient replaces this one, and the bar then
        // stops updating.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    // A new page load shows the bar again after an earlier load hid it at 100.
                    if (progressBar.getVisibility() == GONE) {
                        progressBar.setVisibility(VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * 页面滚动时进度条跟着移动，始终停在可见区域顶部
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Children of a WebView scroll with its content, so the bar's x/y is reset to the scroll
        // offset to keep it at the visible top.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
