package com.ao.supermanager.bean;

/**
 * 预加载的网页项。
 */
public class WebViewPrestrain {
}
