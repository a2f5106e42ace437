/*
 * Displays the static guide layout for the dual-connection feature and does nothing beyond
 * inflating it.
 */
package com.ao.supermanager.doubleconnect;

import android.os.Bundle;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;

public class DoubleConnectGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double_connect_guide);
    }
}
