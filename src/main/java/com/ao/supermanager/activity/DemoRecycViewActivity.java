/*
 * Shows six sample HomeDevice rows, named "0" to "5", in a vertical list. Each row has up and down
 * buttons that swap it with its neighbour. Moving the top row up or the bottom row down swaps it
 * with the opposite end instead, and the adapter is told about each swap through move
 * notifications.
 */
package com.ao.supermanager.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.adapter.DemoAdapter;
import com.ao.supermanager.bean.HomeDevice;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DemoRecycViewActivity extends AppCompatActivity {

    private RecyclerView rv;
    private List<HomeDevice> lists;
    DemoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_recyc_view);
        initView();
        //模拟数据
        lists = new ArrayList<>();
        // The loop builds six sample rows, so the wrap-around cases use indices 0 and 5.
        for (int i = 0; i < 6; i++) {
            HomeDevice dev = new HomeDevice();
            dev.setDevice_Name(i + "");
            lists.add(dev);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new DemoAdapter(R.layout.layout_recycle_demo, lists);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        //首项上移与末项交换，末项下移与首项交换
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.btn_up:
                        if (position == 0) {
                            // A swap of the two ends is reported as two moves. With six rows,
                            // swap(0,5) and then move(0,5) puts the old first row last, which
                            // shifts the old last row to index 4; move(4,0) then brings it to the
                            // top.
                            Collections.swap(lists, position, lists.size() - 1);
                            adapter.notifyItemMoved(position, lists.size() - 1);
                            // the last row takes the first place: a swap is two moves
                            adapter.notifyItemMoved(lists.size() - 2, position);
                        } else {
                            // Neighbouring rows need only one move notification, because moving
                            // one row past the other swaps them.
                            Collections.swap(lists, position, position - 1);
                            adapter.notifyItemMoved(position, position - 1);
                        }
                        break;
                    case R.id.btn_down:
                        if (position == lists.size() - 1) {
                            Collections.swap(lists, position, 0);
                            adapter.notifyItemMoved(position, 0);
                            // Mirror of the up case: move(5,0) puts the old last row first and
                            // pushes the old first row to index 1; move(1,5) then sends it to the
                            // end.
                            adapter.notifyItemMoved(1, position);
                        } else {
                            Collections.swap(lists, position, position + 1);
                            adapter.notifyItemMoved(position, position + 1);
                        }
                        break;
                }
            }
        });
    }

    private void initView() {
        rv = findViewById(R.id.rv);
    }
}
