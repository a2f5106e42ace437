package com.ao.supermanager.activity;

import com.ao.supermanager.activity.v2.WebPolicyActivity;

/**
 * 常见问题页面：显示传入的"title"，加载传入的"url"
 */
public class QuestionWebActivity extends WebPolicyActivity {
}
