package com.ao.supermanager.activity.v2;

/**
 * 在线客服页面：显示传入的"title"，加载传入的客服会话"url"
 */
public class customerServiceActivity extends WebPolicyActivity {
}
