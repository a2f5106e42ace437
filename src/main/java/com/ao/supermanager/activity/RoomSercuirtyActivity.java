/*
 * Displays the activity_room_sercuirty layout on top of BaseActivity and adds no views or logic of
 * its own.
 */
package com.ao.supermanager.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;

public class RoomSercuirtyActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_sercuirty);
    }
}
