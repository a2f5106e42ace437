package com.ao.supermanager.activity;

/**
 * 第一代设备列表打开的设备全屏实时页面：与设备页面相同，加载传入的"url"并带"callNative"桥
 */
public class AirCleanWebViewActivity extends WebLoadingActivity {
}
