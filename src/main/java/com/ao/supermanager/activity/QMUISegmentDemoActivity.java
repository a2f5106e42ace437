/*
 * Builds ten scrollable tabs, roomName0 to roomName9, linked to a horizontal ViewPager2 that has
 * one QMUIDemoFragment per room. initData must run first, because RoomNames sets the number of
 * children, fragments and tabs. initView must run before the adapter and tabs are attached to the
 * views it finds.
 */
package com.ao.supermanager.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.ao.supermanager.HaveComparedChild;
import com.ao.supermanager.R;
import com.ao.supermanager.adapter.ViewPagerDemoAdapter;
import com.ao.supermanager.fragment.home.QMUIDemoFragment;
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment2;

import java.util.ArrayList;
import java.util.List;

public class QMUISegmentDemoActivity extends FragmentActivity {
    private ViewPager2 viewpager2;
    private QMUITabSegment2 tab2;

    private ArrayList RoomNames;
    ViewPagerDemoAdapter demoAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qmuisegment_demo);
        initData();
        initView();

        // These placeholder children are named N0 to N9, one per room, and go to the adapter with
        // the fragments, so both lists have the same length.
        List<HaveComparedChild> devices = new ArrayList<>();
        for (int i = 0; i < RoomNames.size(); i++) {
            HaveComparedChild child = new HaveComparedChild();
            child.setRoomName("N" + i);
            devices.add(child);
        }

        List fragments = new ArrayList<>();
        for (int i = 0; i < RoomNames.size(); i++) {
            // Each fragment gets its page index as a string, from "0" to "9".
            fragments.add(new QMUIDemoFragment(i+""));
        }

        demoAdapter = new ViewPagerDemoAdapter(this, fragments,devices);
        viewpager2.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        viewpager2.setAdapter(demoAdapter);
        // Passing false jumps to page 0 without a smooth-scroll animation.
        viewpager2.setCurrentItem(0, false);

        initSegmentSettting();
    }

    private void initView() {
        tab2 = findViewById(R.id.tab2);
        viewpager2 = findViewById(R.id.viewpager2);
    }

    private void initData() {
        RoomNames = new ArrayList();
        for (int i = 0; i < 10; i++) {
            RoomNames.add("roomName" + i);
        }
    }


    /**
     * Tabs are added in the same order as the pages, so tab j maps to page j. setupWithViewPager
     * runs last, after every tab exists.
     */
    private void initSegmentSettting() {
        QMUITabBuilder builder = tab2.tabBuilder();

        for (int j = 0; j < RoomNames.size(); j++) {
            QMUITab tab2_item1 = builder.setText(RoomNames.get(j).toString())
                    .build(this);
            tab2.addTab(tab2_item1);
        }

        // The segment does not show the added tabs until notifyDataChanged is called.
        tab2.notifyDataChanged();//刷新一下
        tab2.setMode(QMUIBasicTabSegment.MODE_SCROLLABLE);

        // Every callback is empty, so selecting tabs does nothing beyond the pager link set up
        // below.
        tab2.addOnTabSelectedListener(new QMUIBasicTabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
            }

            @Override
            public void onTabUnselected(int index) {

            }

            @Override
            public void onTabReselected(int index) {

            }

            @Override
            public void onDoubleTap(int index) {

            }
        });

        tab2.setupWithViewPager(viewpager2);


    }
}
