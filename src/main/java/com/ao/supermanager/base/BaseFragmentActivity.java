/*
 * Serves as a base for FragmentActivity screens, measuring the real status bar height in onCreate
 * for subclasses to size their spacers and logging each onNewIntent.
 */
package com.ao.supermanager.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class BaseFragmentActivity extends FragmentActivity {
    public int statusheight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the measured status bar height, unlike BaseActivity's fixed 22dp.
        statusheight = QMUIDisplayHelper.getStatusBarHeight(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("BaseFragmentActivity", "onNewIntent");
    }
}
