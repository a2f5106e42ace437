/*
 * Shows the activity_nfctest layout on creation; no listeners, state or other behaviour are set
 * up.
 */
package com.ao.supermanager.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ao.supermanager.R;

public class NFCTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfctest);
    }
}
