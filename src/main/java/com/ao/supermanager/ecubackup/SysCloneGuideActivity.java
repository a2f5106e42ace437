/*
 * Shows the system clone guide by inflating a fixed layout, with no views, data or listeners
 * wired.
 */
package com.ao.supermanager.ecubackup;

import android.os.Bundle;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;

/**
 * 系统克隆——查看指导
 */
public class SysCloneGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_clone_guide);
    }

}
