/*
 * A WebView subclass that only passes the inflation constructor through, so it can be declared in
 * XML.
 */
package com.ao.supermanager.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 应用内网页容器，基于系统WebView，可直接在布局中使用
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
